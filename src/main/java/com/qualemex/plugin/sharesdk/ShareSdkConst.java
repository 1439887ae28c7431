/*
 * Holds two string constants: a dot-prefixed folder name and a JPEG file name.
 */
package com.qualemex.plugin.sharesdk;

public class ShareSdkConst {

	public static final String TEMP_FODER_NAME = ".PanArt";
	public static final String SHARE_SDK_HEAD_IMG = "share_sdk_head_img.jpg";
}
