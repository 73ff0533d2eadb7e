package com.mirorio.pocket;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Dialog with a spinner to indicate communication in progress.
 * 
 */
public class SendingDialogFragment extends DialogFragment 
{

	/**
	 * Async task for website API communication.
	 */
	SendSpotTask task;

	/**
	 * Stores a reference to the task and attaches this dialog to it.
	 */
	public void attachTask(SendSpotTask task) 
	{
		this.task = task;
		this.task.setDialog(this);
	}

	/**
	 * Called when the task ends. It dismisses only while resumed; otherwise clearing task at the
	 * end lets onResume dismiss later.
	 */
	public void handleResult(SendSpotTask task, boolean success) 
	{
		if (isResumed()) 
		{
			dismiss();
		}

		if (getTargetFragment() != null) 
		{
			// The target gets RESULT_OK before any message is shown. The dismiss above has already
			// sent it RESULT_CANCELED through onDismiss.
			getTargetFragment().onActivityResult(0, Activity.RESULT_OK, null);
		}
		
		// Display message
		SendFragment fragment = (SendFragment) getTargetFragment();
		
		if (success && !task.isCancelled()) 
		{
			String response = task.getResponse();
			
			// Plain substring test: any response containing both "status" and a quoted "ok"
			// counts as success.
			if ((response.contains("status")) && (response.contains("\"ok\"")))
			{
				// Success
				if (fragment != null)
				{
					fragment.showMessage("Message has been successfully sent");
					fragment.clearFields();				
				}
			}
			else if (response.contains("status"))
			{
				// API returned status and message
				int index = response.lastIndexOf(':');
				
				// If there is no colon, nothing is shown. The text after the last colon is cut at
				// the first '}' and then taken between the first and last quote. Example:
				// {"status":"error","message":"Bad call"} gives Bad call.
				if (index != -1)
				{
					String message = response.substring(index + 1).trim();
					
					if (message.indexOf('}') != -1)
					{
						message = message.substring(0, message.indexOf('}'));
					}
					
					if (message.indexOf('\"') != -1)
					{
						message = message.substring(message.indexOf('\"') + 1);
					}
					
					if (message.indexOf('\"') != -1)
					{
						message = message.substring(0, message.lastIndexOf('\"'));
					}
					
					if (fragment != null)
					{
						fragment.showMessage(message);
					}
				}				
			}
			else
			{
				// Unknown response to sending
				if (fragment != null)
				{
					fragment.showMessage(response);				
				}
			}
		} 
		else
		{
			// Sending failed or cancelled
			if (fragment != null)
			{
				fragment.showMessage("Cancelled");
			}			
		}

		// Cleared last, so onResume dismisses a dialog that was not resumed when the result
		// arrived.
		task = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Retain instance across rotation
		setRetainInstance(true);
		
		// The task only starts here if attachTask ran before onCreate.
		if (task != null) 
		{
			task.execute();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// Get spinner dialog ready to be shown
		ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());
		dialog.setMessage(getString(R.string.stringSending));
		dialog.setIndeterminate(true);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
		
		return dialog;
	}

	@Override
	public void onDestroyView() 
	{
		// Keep reference to dialog alive while rotation is happening
		if (getDialog() != null && getRetainInstance()) 
		{
			// Without this, destroying the view on rotation sends the dismiss message and the
			// retained fragment closes.
			getDialog().setDismissMessage(null);
		}
		
		super.onDestroyView();
	}

	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		super.onDismiss(dialog);
		
		// Cancel a still running task
		if (task != null) 
		{
			// false lets a request already in progress run on without interruption.
			task.cancel(false);
		}
		
		if (getTargetFragment() != null) 
		{
			getTargetFragment().onActivityResult(0, Activity.RESULT_CANCELED, null);
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Auto-dismiss if not running a task
		if (task == null) 
		{
			dismiss();
		}
	}
}
