/*
 * Three share calls that take plain strings; FacebookHelper calls methods of the same names on
 * FacebookImpl, passing its params in this order.
 */
package com.dravano.engine.ext.facebook;

/**
 * Facebook photo share and the gamebegin WeChat text/image share.
 */
public interface FacebookInterface {

	void DorvaZoGBShare(String content, String title, String imagename);

	void DorvaZoGBWXShareText(String message);

	void DorvaZoGBWXShareImage(String imagePath);
}
