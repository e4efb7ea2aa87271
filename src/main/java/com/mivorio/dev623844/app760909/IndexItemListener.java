/*
 * Callback that receives the position of a selected item.
 */
package com.mivorio.dev623844.app760909;

public interface IndexItemListener {
	void onItemSelected(int position);
}
