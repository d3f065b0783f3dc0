/*
 * Plain holder pairing a category name with its id, both kept as strings.
 */
package com.renrefen.context_menu.bean;

/**
 * Holder for a main category name and its id, as DatabaseForCategories reads them.
 */
public class BeanMainCategory {


	/**
	 * Package-private fields, so code in this package can also set them without going through the
	 * setters.
	 */
	String category_name;
	String category_id;

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
}
