/*
 * Serializable holder with public fields and no behaviour; a new instance starts with a 100 ms
 * interval, no background image, a fully transparent background and empty lists, and readers fill
 * it field by field.
 */
package com.DorvaZo.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Attributes of one frame animation as read from its plist.
 */
class AnimatAttri implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Frame interval in milliseconds.
	 */
	public int interval = 100;

	/**
	 * left, top, width, height, in that order.
	 */
	public List<Integer> location = new ArrayList<Integer>();

	public List<String> images = new ArrayList<String>();

	/**
	 * 0 is fully transparent.
	 */
	public int bgAlpha = 0;
	public String bgImage = null;
	public List<Integer> bgColor = new ArrayList<Integer>();
	/**
	 * 1 when the plist was read from a file, so frames load from files too; 0 for assets.
	 */
	public int sdAnimateExist = 0;
}
