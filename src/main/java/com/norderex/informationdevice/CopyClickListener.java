/*
 * Copies one fixed string to the system clipboard each time the attached view is clicked, then
 * shows a short toast quoting that text.
 */
package com.norderex.informationdevice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyClickListener implements View.OnClickListener
{
	final MainActivity activity;
	final String text;
	final ClipboardManager clipboard;

	CopyClickListener(MainActivity activity, String text,
			ClipboardManager clipboard)
	{
		this.activity = activity;
		this.text = text;
		this.clipboard = clipboard;
	}

	@Override
	public void onClick(View v)
	{
		android.content.ClipData clip = android.content.ClipData
				.newPlainText("label", text);
		// Replaces whatever the primary clip held before; the toast below uses the stored activity
		// as its context.
		clipboard.setPrimaryClip(clip);
		Toast.makeText(activity, "Copied " + text + " to Clipboard",
				Toast.LENGTH_SHORT).show();
	}
}
