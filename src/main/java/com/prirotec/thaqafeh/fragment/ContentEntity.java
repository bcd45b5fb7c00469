/*
 * Only the score can change: id, text and category are set once by the constructor, while setScore
 * may later replace the score, and nothing checks its range.
 */
package com.prirotec.thaqafeh.fragment;

/*
 * this is the content entity of one post
 */
public class ContentEntity {

	private int id;
	private String text;
	private int category;
	private int score;

	public ContentEntity(int id, String text, int category, int score) {
		this.id = id;
		this.text = text;
		this.category = category;
		this.score = score;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public int getCategory() {
		return category;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
