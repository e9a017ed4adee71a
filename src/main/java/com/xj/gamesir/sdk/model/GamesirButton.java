/*
 * Each button constant overrides value() to return the same single-bit mask as the matching int in
 * GameSirButtonCode. NONE returns 0 and ALL returns every button bit. The static valueOf(int)
 * looks a constant up by its position in declaration order, not by its mask, so masks and ordinals
 * must not be mixed.
 */
package com.xj.gamesir.sdk.model;

public enum GamesirButton {
	NONE {
		@Override
		public int value() {
			return 0;
		}
	},
	BUTTON_UP {
		@Override
		public int value() {
			return 1;
		}
	},
	BUTTON_DOWN {
		@Override
		public int value() {
			return 2;
		}
	},
	BUTTON_LEFT {
		@Override
		public int value() {
			return 4;
		}
	},
	BUTTON_RIGHT {
		@Override
		public int value() {
			return 8;
		}
	},
	BUTTON_SELECT {
		@Override
		public int value() {
			return 16;
		}
	},
	BUTTON_START {
		@Override
		public int value() {
			return 32;
		}
	},
	BUTTON_A {
		@Override
		public int value() {
			return 64;
		}
	},
	BUTTON_B {
		@Override
		public int value() {
			return 128;
		}
	},
	BUTTON_X {
		@Override
		public int value() {
			return 256;
		}
	},
	BUTTON_Y {
		@Override
		public int value() {
			return 512;
		}
	},
	BUTTON_L1 {
		@Override
		public int value() {
			return 1024;
		}
	},
	BUTTON_R1 {
		@Override
		public int value() {
			return 2048;
		}
	},
	BUTTON_L2 {
		@Override
		public int value() {
			return 4096;
		}
	},
	BUTTON_R2 {
		@Override
		public int value() {
			return 8192;
		}
	},
	BUTTON_THUMBL {
		@Override
		public int value() {
			return 16384;
		}
	},
	BUTTON_THUMBR {
		@Override
		public int value() {
			return 32768;
		}
	},
	BUTTON_C {
		@Override
		public int value() {
			return 65536;
		}
	},
	BUTTON_Z {
		@Override
		public int value() {
			return 1 << 17;
		}
	},
	ALL {
		@Override
		public int value() {
			// (1 << 18) - 1 is 262143, bits 0 through 17 set, which is the OR of the eighteen
			// masks from BUTTON_UP to BUTTON_Z.
			return (1 << 18) - 1;
		}
	};
	
	public abstract int value();
	
	/**
	 * Takes an ordinal, not a mask. valueOf(2) gives BUTTON_DOWN (NONE is 0, UP is 1), while
	 * passing BUTTON_A's mask 64 is past the 20 constants and throws IndexOutOfBoundsException.
	 */
	public static GamesirButton valueOf(int value) { 
        if(value < 0 || value >= values().length) {
            throw new IndexOutOfBoundsException("Invalid ordinal");
        }
        return values()[value];
    }
}
