package com.mivenia.myproject.ui.datastructure;

/**
 * An order notification; only its kind is used.
 */
public class OrderNotiData
{
	public enum Type
	{
		/**
		 * The class has no fields; a notification carries nothing beyond one of these kinds.
		 */
		BOUGHT, COMMENTED, CANCELLED, CONFIRMED
	}
}
