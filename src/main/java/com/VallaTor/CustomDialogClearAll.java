/*
 * Shows a titleless confirmation dialog with a caller-supplied message and two image buttons. The
 * yes button calls Editor.deleteAllStickers, both buttons set Editor's static _Shaked flag to
 * true, and any click closes the dialog.
 */
package com.VallaTor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.Vellalia.PhotoBooth.Girls.Stickers.Editor;
import com.soho.keainvshengzptz.R;

public class CustomDialogClearAll extends Dialog implements
		android.view.View.OnClickListener {

	public Activity c;
	public Dialog d;

	public TextView info_text;
	public ImageView yes, no;

	private String message;

	public CustomDialogClearAll(Context context) {
		super(context);
	}

	/**
	 * The message is only stored here and applied in onCreate, because the text view exists only
	 * after setContentView inflates the layout.
	 */
	public CustomDialogClearAll(Activity a, String string) {
		super(a);
		this.c = a;
		this.message = string;
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_exit);
		info_text = (TextView) findViewById(R.id.txt_dia);
		info_text.setText(message);

		yes = (ImageView) findViewById(R.id.btn_yes);
		no = (ImageView) findViewById(R.id.btn_no);

		yes.setOnClickListener(this);
		no.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			//YES
			Editor.deleteAllStickers();;
			Editor._Shaked=true;
			break;

		case R.id.btn_no:
			
			//NO
			Editor._Shaked=true;
			this.dismiss();
			break;

		default:
			break;
		}
		// Runs after every branch, so the dialog closes for yes, no or any other view.
		dismiss();
	}

}
