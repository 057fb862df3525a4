/*
 * Holds one contact row's icon and title; ContactFragment creates these and ContactListViewAdapter
 * reads them.
 */
package com.zenlevia.base;

public class RowItem {

	private int mImageId;
	private String mTitle;

	public RowItem(int imageId, String title) {
		this.mImageId = imageId;
		this.mTitle = title;
	}
	public int getImageId(){
		return this.mImageId;
	}
	public String getTitle(){
		return this.mTitle;
	}
}
