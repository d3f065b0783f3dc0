/*
 * Plain holder for a name and a sub_category_one_id string; both are null until their setters run,
 * and no checks are made.
 */
package com.renrefen.context_menu.bean;

public class BeanSubCategoryTwo {


	String name;
	String sub_category_one_id;

	public String getSub_category_one_id() {
		return sub_category_one_id;
	}

	public void setSub_category_one_id(String sub_category_one_id) {
		this.sub_category_one_id = sub_category_one_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
