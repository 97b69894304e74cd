/*
 * Renders each prayer line from three parallel lists (text, a colour code, a has-Coptic flag), all
 * read by position. setBackgroundMode must run before any row is drawn, since it builds the
 * colour-code map that getView reads. Each row has an Arabic text view and a second view used only
 * when the line splits into two parts. The font size comes from the package-visible textSize
 * field.
 */
package com.dalrolix.andrewmorcos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PraysAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater = null;
	ArrayList<String> praysText;
	ArrayList<Integer> praysTextColor;
	ArrayList<Boolean> hasCoptic;
	Typeface tradbdo;
	int textSize;
	boolean isBlackBackground;
	private HashMap<Integer, Integer> textColors;

	public PraysAdapter(Activity a, Object[] prayArr) {
		this.activity = a;
		// prayArr holds praysText, praysTextColor and hasCoptic
		praysText = (ArrayList<String>) prayArr[0];
		praysTextColor = (ArrayList<Integer>) prayArr[1];
		hasCoptic = (ArrayList<Boolean>) prayArr[2];
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		tradbdo = Typeface.createFromAsset(activity.getAssets(), "TRADBDO.TTF");
	}

	public void setBackgroundMode(boolean isBlackBackground) {
		this.isBlackBackground = isBlackBackground;
		setTextColors();
	}

	private void setTextColors() {
		textColors = new HashMap<>();

		// Codes -1, 0 and 8 follow the background mode, while the rest are fixed colours. A code
		// outside -1..8 makes get return null, which throws when unboxed in setTextColor.
		textColors.put(-1, isBlackBackground ? Color.WHITE : Color.BLACK);
		textColors.put(0, isBlackBackground ? Color.WHITE : Color.BLACK);
		textColors.put(1, Color.parseColor("#0606ae"));
		textColors.put(2, Color.parseColor("#00b9c0"));
		textColors.put(3, Color.RED);
		textColors.put(4, Color.parseColor("#1a6a04"));
		textColors.put(5, Color.parseColor("#5f5fc6"));
		textColors.put(6, Color.parseColor("#8d8282"));
		textColors.put(7, Color.parseColor("#8d8282"));
		textColors.put(8, !isBlackBackground ? Color.BLACK : Color.WHITE);
	}

	@Override
	public int getCount() {
		return praysText.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is just its position; the row data is read from the lists in getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled: a new view is inflated only when none is offered, and the holder
		// saves repeated findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pray_item, null);
			holder = new ViewHolder();
			holder.arabic = (TextView) convertView.findViewById(R.id.prayArabic);
			holder.coptic = (TextView) convertView.findViewById(R.id.prayCoptic);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String text = praysText.get(position);
		// For example, "abc\n\n" becomes "abc"; an all-newline string ends up empty rather than
		// failing.
		while (!text.isEmpty() && text.charAt(text.length() - 1) == '\n')// remove last '\n' character(s)
			text = text.substring(0, text.length() - 1);

		int textColor = praysTextColor.get(position);
		
		// A row stays single-column unless it is flagged as Coptic, or it has code 8 and contains
		// "||".
		if (!hasCoptic.get(position) && !(textColor == 8 && text.contains("||"))) {
			holder.coptic.setVisibility(View.GONE);

			holder.arabic.setVisibility(View.VISIBLE);
			// Each '*' becomes a line break.
			String arabicText = text.replaceAll("\\*", "\\\n");

			holder.arabic.setText(arabicText);
			holder.arabic.setPadding(0, 0, 0, 20);
			holder.arabic.setTextColor(textColors.get(praysTextColor.get(position)));
		} else {// contains coptic
			holder.arabic.setVisibility(View.VISIBLE);
			// Code 8 splits on "||" and all other codes on "-". Only the first two parts are
			// shown, so "A-B-C" shows A and B.
			String[] parts = (textColor == 8) ? text.split("\\|\\|") : text.split("-");

			holder.arabic.setText(parts[0]);

			if (parts.length > 1) {
				holder.coptic.setVisibility(View.VISIBLE);
				holder.coptic.setText(parts[1]);
				holder.coptic.setPadding(0, 0, 0, 20);
				holder.coptic.setTextColor(textColors.get(textColor));
			} else {
				holder.coptic.setVisibility(View.GONE);
			}

			// The left padding of 10 applies only in the two-part layout.
			holder.arabic.setPadding(10, 0, 0, 20);
			holder.arabic.setTextColor(textColors.get(textColor));
		}

		int fontColor = praysTextColor.get(position);
		// Codes -1 and 7 use the default typeface, and every other code uses the asset font.
		if (fontColor == -1 || fontColor == 7) {
			holder.arabic.setTypeface(Typeface.DEFAULT);
			holder.coptic.setTypeface(Typeface.DEFAULT);
		} else {
			holder.arabic.setTypeface(tradbdo);
			holder.coptic.setTypeface(tradbdo);
		}

		// The one-argument setTextSize uses scaled pixels.
		holder.arabic.setTextSize(this.textSize);
		holder.coptic.setTextSize(this.textSize);

		return convertView;
	}

	public static class ViewHolder {
		public TextView arabic;
		public TextView coptic;
	}
}
