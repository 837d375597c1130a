/*
 * Shows bookmarks from a database cursor as list rows, each with a title and an action button.
 * newView inflates a row, stores a BookmarkViewHolder as the row's tag and binds it; bindView
 * reuses that holder for recycled rows. bind rebuilds a Bookmark from whichever known columns the
 * cursor contains, matching column names without regard to case, then attaches listeners to open
 * or remove that bookmark. reloadCursor queries the bookmarks again and swaps in the new cursor
 * through changeCursor.
 */
package com.drarofen.basebrowser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.drarofen.actions.BookmarkOpenListener;
import com.drarofen.actions.BookmarkRemoveListener;
import com.drarofen.basebrowser.BookmarkDb;
import com.drarofen.basebrowser.BrowserActivity;
import com.drarofen.basebrowser.dao.Bookmark;
import com.drarofen.basebrowser.dao.BookmarkDao;
import com.drarofen.newsbrowser.R;

public class BookmarkCursorAdapter extends CursorAdapter {

	private BrowserActivity browser;
	
	public BookmarkCursorAdapter(BrowserActivity browser, Cursor c,	boolean autoRequery) {
		super(browser, c, autoRequery);
		this.browser = browser;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_bookmark, parent, false);
		BookmarkViewHolder holder = new BookmarkViewHolder(v);
		v.setTag(holder);
		holder.bind(context, cursor);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The tag is the holder set in newView, so the row's views are not looked up again.
		BookmarkViewHolder holder = (BookmarkViewHolder)view.getTag();
		holder.bind(context, cursor);
	}

	class BookmarkViewHolder {
		TextView nameView;
		View actionButton;
				
		BookmarkViewHolder(View view) {
			nameView = (TextView)view.findViewById(R.id.txtName);
			actionButton = view.findViewById(R.id.btnBookmarkAction);
		}
		
		public void bind(Context context, Cursor cursor) {
			if(cursor != null) {
				String[] names = cursor.getColumnNames();
				Bookmark bm = new Bookmark();
				// Columns are matched by name rather than position, so any column order works.
				// Missing or NULL columns leave that field unset, and a column named "TITLE" still
				// matches "title".
				for(int i = 0; i < names.length; i++) {
					if (names[i].equalsIgnoreCase(BookmarkDao.Properties.Id.columnName)) {
						if (!cursor.isNull(i)) bm.setId(Long.valueOf(cursor.getLong(i)));
					} else if (names[i].equalsIgnoreCase(BookmarkDao.Properties.Title.columnName)) {
						if (!cursor.isNull(i)) bm.setTitle(cursor.getString(i));
					} else if (names[i].equalsIgnoreCase(BookmarkDao.Properties.Url.columnName)) {
						if (!cursor.isNull(i)) bm.setUrl(cursor.getString(i));
					} else if (names[i].equalsIgnoreCase(BookmarkDao.Properties.Position.columnName)) {
						if (!cursor.isNull(i)) bm.setPosition(Integer.valueOf(cursor.getInt(i)));
					} else if (names[i].equalsIgnoreCase(BookmarkDao.Properties.Note.columnName)) {
						if (!cursor.isNull(i)) bm.setNote(cursor.getString(i));
					}
				}
				// The tag carries the row's Bookmark for code that reads it back from the view.
				nameView.setTag(bm);
				// A bookmark without a title shows an empty row label instead of the text "null".
				nameView.setText(bm.getTitle() != null ? bm.getTitle() : "");
				// The remove listener receives this adapter along with the row's Bookmark.
				actionButton.setOnClickListener(new BookmarkRemoveListener(context, bm, BookmarkCursorAdapter.this));
				nameView.setOnClickListener(new BookmarkOpenListener(browser, bm));
			}
		}
	}
	
	public void reloadCursor() {
		Cursor c = BookmarkDb.queryBookmarks(browser);
		// A null query result leaves the current cursor and rows unchanged.
		if(c != null)
			changeCursor(c);
	}
}
