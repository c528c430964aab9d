/*
 * Collects a password and, depending on the operation code given to the four-argument constructor,
 * starts an EncryptDecryptUtil that encrypts or decrypts the file at path into a FileCM folder on
 * external storage. The output name is the input's last path segment with a "secure_" or
 * "unlocked_" prefix. A checkbox switches the input between masked and visible text. The soft
 * keyboard is forced open when the dialog is created and hidden after any click.
 */
package com.alrolix.fm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alrolix.fm.R;
import com.alrolix.fm.constants.Constants;
import com.alrolix.fm.beans.IconifiedText;
import com.alrolix.fm.listeners.MyListeners;
import com.alrolix.fm.utils.EncryptDecryptUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PasswordDialog extends Dialog implements android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public Activity c;
	public Dialog d;
	public Button ok, cancel;
	private EditText password;
	public static List<IconifiedText> list = new ArrayList<IconifiedText>();
	private MyListeners listener;
	private String path;
	/**
	 * Only Constants.ENCRYPT and Constants.DECRYPT do anything; the shorter constructors leave it
	 * at 0, so OK then only closes the dialog.
	 */
	private int operation;
	private CheckBox showPassword;
	
	public PasswordDialog(Activity a, MyListeners listener) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.listener = listener;
	}
	public PasswordDialog(Activity a, String path, MyListeners listener, int op) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
		this.listener = listener;
		this.path = path;
		this.operation = op;
	}
	
	public PasswordDialog(Activity a) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
	}
	public PasswordDialog(Activity a, int number) {
		super(a);
		/** Assign the activity to c */
		this.c = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password_dialog);
		password = (EditText) findViewById(R.id.password_input);
		showPassword = (CheckBox) findViewById(R.id.show_pwd);
		ok = (Button) findViewById(R.id.btn_yes);
		cancel = (Button) findViewById(R.id.btn_no);
		
		/** Set the event listeners to the buttons */
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		showPassword.setOnCheckedChangeListener(this);
		
		/** Show the soft keyboard */
		InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			// The password is passed on as typed; an empty one is not rejected here.
			String pwd = password.getText() + "";
			if(operation == Constants.ENCRYPT){
				// Takes the text after the last separator: "/sdcard/docs/a.txt" gives "a.txt", and
				// a path with no separator gives the whole string because lastIndexOf returns -1.
				String tmp = path.substring(path.lastIndexOf(File.separator) + 1);
				// Example: "a.txt" becomes "<external storage>/FileCM/secure_a.txt".
				tmp = Environment.getExternalStorageDirectory() + File.separator + "FileCM" + File.separator + "secure_" + tmp;
				EncryptDecryptUtil edu = new EncryptDecryptUtil(path, tmp, pwd, Constants.ENCRYPT, listener);
				edu.start();
			}else if(operation == Constants.DECRYPT){
				// Same derivation as encryption with only the prefix changed, so decrypting
				// "secure_a.txt" writes "unlocked_secure_a.txt".
				String tmp = path.substring(path.lastIndexOf(File.separator) + 1);
				tmp = Environment.getExternalStorageDirectory() + File.separator + "FileCM" + File.separator + "unlocked_" + tmp;
				EncryptDecryptUtil edu = new EncryptDecryptUtil(path, tmp, pwd, Constants.DECRYPT, listener);
				edu.start();
			}
			// Dismisses for any operation value, including 0, where nothing was started.
			dismiss();
			break;

		case R.id.btn_no:
			dismiss();
			break;

		default:
			break;
		}
		
		// Runs after every click, cancel included, closing the keyboard forced open in onCreate.
		InputMethodManager keyboard = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(password.getWindowToken(), 0);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// setInputType replaces the whole value, so both branches keep TYPE_CLASS_TEXT and swap
		// only the password variation.
		if(isChecked)
			password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		else
			password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
}
