/*
 * An immutable row model: one title, fixed at construction.
 */
package com.renrefen;

/**
 * One row of the home list: the title of the screen it opens.
 */
public class HomeScreenRowItem {

	private String title;

	public HomeScreenRowItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
