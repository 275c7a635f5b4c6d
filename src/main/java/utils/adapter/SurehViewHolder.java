/*
 * Caches a chapter row's number, name and two icon views on the view tag.
 */
package utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SurehViewHolder {
  public TextView number;
  public TextView label;
  public ImageView bookmarkIcon;
  public ImageView noteIcon;
}
