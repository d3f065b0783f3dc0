/*
 * Holds a name and a sub_category_one_id string with plain getters and setters; both stay null
 * until set.
 */
package com.renrefen.context_menu.bean;

public class BeanSubCategoryOne {


	String name;
	String sub_category_one_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSub_category_one_id() {
		return sub_category_one_id;
	}

	public void setSub_category_one_id(String sub_category_one_id) {
		this.sub_category_one_id = sub_category_one_id;
	}
}
