package com.talrabex.electricscreen;

/**
 * Frame tables of the animations. Row n-1 belongs to animation n (anim{n}_klatka*.png/jpg):
 * 1 is the first background, 2-4 its lightning, 6 the second background and 7 its lightning,
 * 8 the third background and 9 its lightning, 10 the fourth background and 11 its lightning.
 * Row 4 (animation 5) is never read.
 */
public class Consts {
	/**
	 * Delay in ms of each frame.
	 */
	public static int[][] frameAnimationTimes = {
		{ 120, 120, 120, 120, 120, 120 },
		{ 60, 60, 60 },
		{ 60, 60, 60 },
		{ 60, 60, 60 },
		{ 100 },
		{ 80, 80, 80 },
		{ 60, 60, 60 },
		{ 80, 80, 80 },
		{ 60, 60, 60, 60, 60 },
		{ 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100 },
		{ 60, 60, 60, 60 }
	};

	/**
	 * Frame file number shown at each step of the lightning animations.
	 */
	public static int[][] frameAnimationFrames = {
		{ 1, 2, 3, 4, 5, 6 },
		{ 1, 2, 3 },
		{ 1, 2, 3 },
		{ 1, 2, 3 },
		{ 1 },
		{ 1, 2, 3 },
		{ 1, 2, 3 },
		{ 1, 2, 3 },
		{ 1, 2, 3, 4, 5 },
		{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 },
		{ 1, 2, 3, 4 }
	};
}
