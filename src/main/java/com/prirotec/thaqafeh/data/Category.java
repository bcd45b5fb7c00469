/*
 * Plain holder of a category's id, name and count, filled through its setters; nothing is checked,
 * so the name stays null and the numbers zero until they are set.
 */
package com.prirotec.thaqafeh.data;

/*
 * this is the category entity as the server sends it
 */
public class Category {

	private int id;
	private String name;
	private int count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
