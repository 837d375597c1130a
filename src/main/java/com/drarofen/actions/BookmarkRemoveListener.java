/*
 * Handles the remove button of a bookmark row by asking for confirmation in a dialog that shows
 * the bookmark's title. Only the positive button deletes the bookmark, by its id. On success it
 * reloads the adapter's cursor so the list drops the row, dismisses the dialog and shows a toast.
 * On failure it shows a failure toast instead, and Cancel does nothing else.
 */
package com.drarofen.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.drarofen.basebrowser.BookmarkDb;
import com.drarofen.basebrowser.adapter.BookmarkCursorAdapter;
import com.drarofen.basebrowser.dao.Bookmark;
import com.drarofen.newsbrowser.R;

public class BookmarkRemoveListener implements View.OnClickListener {
	
	private Context context;
	private Bookmark bookmark;
	/**
	 * The adapter whose cursor is reloaded after a successful delete. It may be null, and then the
	 * list is simply not refreshed.
	 */
	private BookmarkCursorAdapter onRemoved;
	
	public BookmarkRemoveListener(Context context, Bookmark bookmark,
			BookmarkCursorAdapter onRemoved) {
		this.context = context;
		this.bookmark = bookmark;
		this.onRemoved = onRemoved;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(context)
		.setTitle(R.string.menu_bookmark)
		.setMessage(context.getString(R.string.bookmark_remove) + ":\n" + bookmark.getTitle())
		.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The result of the delete decides which toast is shown, and whether the list is
				// reloaded.
				boolean res = BookmarkDb.deleteBookmark(context, bookmark
						.getId().longValue());
				if (res) {
					if (onRemoved != null)
						onRemoved.reloadCursor();
					if (dialog != null)
						dialog.dismiss();
					Toast.makeText(context,
							R.string.bookmark_removed,
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(
							context,
							R.string.bookmark_remove_failed,
							Toast.LENGTH_SHORT).show();					
			}
		}).setNegativeButton(R.string.cancel, null)
		.create().show();
	}

}
