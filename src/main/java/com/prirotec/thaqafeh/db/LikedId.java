/*
 * One row per liked content id: ORMLite fills the generated id, callers only set and read
 * contentId, and no unique constraint keeps the same contentId from being stored twice.
 */
package com.prirotec.thaqafeh.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*
 * this is the table row of a liked content id
 */
@DatabaseTable
public class LikedId {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private int contentId;

	LikedId() {
		// needed by ormlite
	}

	public LikedId(int contentId) {
		this.contentId = contentId;
	}

	public int getContentId() {
		return contentId;
	}
}
