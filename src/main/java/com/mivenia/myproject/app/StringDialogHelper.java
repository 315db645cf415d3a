package com.mivenia.myproject.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mivenia.http.utils.StringUtil;

public class StringDialogHelper {

	/**
	 * Joins the first and the third string, skipping nulls; the second one is ignored.
	 * e.g.:
	 * <p>
	 *    (a, b, c) -> (a + c)
	 *    (a, b, null) -> (a)
	 *    (null, b, c) -> (c)
	 *    (null, null, null) -> ()
	 * @param a
	 * @param b ignored
	 * @param c
	 * @return a concatenation.
	 */
	public static String joinFirstAndLast(String a, String b, String c){
		// Example: ("x", "y", "z") gives "xz"; ("x", "y", null) gives "x".
		StringBuilder sb = new StringBuilder();
		if(a != null)sb.append(a);
		if(c != null)sb.append(c);
		return sb.toString();
	}
	
	/**
	 * e.g.:
	 * <p>
	 *    (a, b, c) -> (a-b-c)
	 *    (a, a, null) -> (a)
	 *    (a, null, c) -> (a-c)
	 *    (a, null, null) -> (a)
	 *    (null, b, null) -> (-b)
	 *    (null, null, c) -> (-c)
	 *    (null, null, null) -> ()
	 * @param a
	 * @param b skipped when equal to a
	 * @param c
	 * @return a-b-c concatenation.
	 */
	public static String joinWithDashes(String a, String b, String c){
		StringBuilder sb = new StringBuilder();
		if(a != null){
			sb.append(a);
		}
		// b is skipped when it equals a, so ("bj", "bj", "hd") gives "bj-hd".
		if(!StringUtil.isEqual(a, b) && b != null){
			sb.append("-").append(b);
		}
		// A leading dash appears when a is null, e.g. (null, null, "c") gives "-c".
		if(c != null){
			sb.append("-").append(c);
		}
		return sb.toString();
	}

	
	/////////////////////////////////////////////////////////////////////////////
	///		utilities.
	/////////////////////////////////////////////////////////////////////////////
	public static AlertDialog createConfirmDialog(Context context, String title, String message,
			String positiveButtonText, String negativeButtonText, 
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener
			){
		// The dialog is created but not shown; the caller must call show().
		return new AlertDialog.Builder(context).setTitle(title)
					.setMessage(message)
					.setPositiveButton(positiveButtonText, positiveListener)
					.setNegativeButton(negativeButtonText, negativeListener)
					.create();
	}
}
