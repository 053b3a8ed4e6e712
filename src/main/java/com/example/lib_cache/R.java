package com.example.lib_cache;

/**
 * Resource identifier mapping.
 */
public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int cn_background_color = 0x7f0400e5;
		public static final int cn_border_color = 0x7f0400e6;
		public static final int cn_border_width = 0x7f0400e7;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f110048;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] CircleNetworkImageView = { 0x7f0400e5, 0x7f0400e6, 0x7f0400e7 };
		public static final int CircleNetworkImageView_cn_background_color = 0;
		public static final int CircleNetworkImageView_cn_border_color = 1;
		public static final int CircleNetworkImageView_cn_border_width = 2;
	}
}
