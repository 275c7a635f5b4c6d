/*
 * Holds a row's TextView on the view tag so recycled rows skip findViewById.
 */
package utils.adapter;

import android.widget.TextView;

final class MasterViewHolder {
  public TextView textView;
}
