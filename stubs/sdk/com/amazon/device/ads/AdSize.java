package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK (not served here): banner sizes.
 */
public enum AdSize {
	SIZE_AUTO, SIZE_1024x50
}
