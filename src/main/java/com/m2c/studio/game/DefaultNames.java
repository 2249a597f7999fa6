package com.m2c.studio.game;

import com.boxofsimulationgames.newfakechatsimulator.R;

/**
 * The roles, one entry per role in every array, in the order of the role_params asset.
 */
public final class DefaultNames {
	public static final int[] ROLE_IMAGES = {R.drawable.role_robot, R.drawable.role_chipmunk,
			R.drawable.role_monster, R.drawable.role_echo};
	public static final int[] ROLE_ICONS = ROLE_IMAGES;
	public static final String[] ROLE_NAMES = {"Robot", "Chipmunk", "Monster", "Echo"};
	public static final String[] ROLE_KEYS = {"robot", "chipmunk", "monster", "echo"};
	/**
	 * 默认保存名称的前缀
	 */
	public static final String[] names = {"robot", "chipmunk", "monster", "echo"};
}
