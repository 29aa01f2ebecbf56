package net.cyrivo.extendhotbar.action;

/**
 * Direction for cycling through the extended hotbars; RIGHT moves to the next index, LEFT to the
 * previous, both wrapping.
 */
public enum ToggleAction {
	/** 左方向 */
	LEFT,
	/** 右方向 */
	RIGHT;
}
