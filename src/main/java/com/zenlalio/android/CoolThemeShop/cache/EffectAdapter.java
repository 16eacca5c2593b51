/*
 * Lays out the effect choices four to a row for a list view. Names come from one string array and
 * icons from a parallel typed array, and the selected index comes from AnimationSettings according
 * to the effect type. getView reuses view holders and shows the "used" marker on the selected
 * cell. bindViewHolder fills each cell and hides the empty trailing cells of the last row. A click
 * opens EffectPrevActivity with the cell's flat index.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.effect.EffectPrevActivity;
import com.zenlalio.android.CoolThemeShop.util.AnimationSettings;

public class EffectAdapter extends BaseAdapter {
	Context context;
	/**
	 * Flat index into effectNames; the constructor always overwrites it through loadSelection.
	 */
	int selectedIndex = 1;
	private int effectType;
	private String[] effectNames;
	/**
	 * Parallel to effectNames. An entry stays null wherever the typed array gives resource id 0.
	 */
	Drawable[] effectDrawables;
	EffectClickListener clickListener = new EffectClickListener();

	static class EffectViewHolder {
		FrameLayout leftUsed;
		ImageView leftBg;
		TextView leftTitle;
		FrameLayout leftMidUsed;
		ImageView leftMidBg;
		TextView leftMidTitle;
		FrameLayout rightMidUsed;
		ImageView rightMidBg;
		TextView rightMidTitle;
		FrameLayout rightUsed;
		ImageView rightBg;
		TextView rightTitle;
		View leftLayout;
		View leftMidLayout;
		View rightMidLayout;
		View rightLayout;
	}

	/**
	 * Loads the current selection before the arrays are read. A drawables array that is longer
	 * than the names array would overrun effectDrawables.
	 */
	public EffectAdapter(Context context, int type) {
		this.context = context;
		this.effectType = type;

		loadSelection();

		effectNames = this.context.getResources().getStringArray(
				R.array.coolshow_effect_items);
		effectDrawables = new Drawable[effectNames.length];
		TypedArray array = this.context.getResources().obtainTypedArray(
				R.array.coolshow_effect_items_drawables);
		int length = array.length();
		for (int i = 0; i < length; i++) {
			int resourceId = array.getResourceId(i, 0);
			if (resourceId != 0) {
				effectDrawables[i] = this.context.getResources().getDrawable(
						resourceId);
			}
		}
	}

	/**
	 * Type 1 reads the desktop scroll setting, type 2 reads the main-menu setting, and any other
	 * type falls back to the desktop setting.
	 */
	public void loadSelection() {
		switch (effectType) {
		case 1:
			selectedIndex = AnimationSettings
					.getScrollDesktopAnimation(context);
			break;
		case 2:
			selectedIndex = AnimationSettings
					.getScrollMainMenuAnimation(context);
			break;
		default:
			selectedIndex = AnimationSettings
					.getScrollDesktopAnimation(context);
			break;
		}
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows, so 10 names give (10+3)/4 = 3 rows and 8 names give 2.
		return (effectNames.length + 3) / 4;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EffectViewHolder holder = null;
		// A new row is inflated and its child views are looked up only once; recycled rows get
		// their holder back from the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coolshow_effectlist_item, null);

			holder = new EffectViewHolder();
			holder.leftBg = (ImageView) convertView
					.findViewById(R.id.leftEffectItemBg);
			holder.leftMidBg = (ImageView) convertView
					.findViewById(R.id.leftMidEffectItemBg);
			holder.rightMidBg = (ImageView) convertView
					.findViewById(R.id.rightMidEffectItemBg);
			holder.rightBg = (ImageView) convertView
					.findViewById(R.id.rightEffectItemBg);

			holder.leftUsed = (FrameLayout) convertView
					.findViewById(R.id.imgShowUsedLeft);
			holder.leftMidUsed = (FrameLayout) convertView
					.findViewById(R.id.imgShowUsedLeftMid);
			holder.rightMidUsed = (FrameLayout) convertView
					.findViewById(R.id.imgShowUsedRightMid);
			holder.rightUsed = (FrameLayout) convertView
					.findViewById(R.id.imgShowUsedRight);

			holder.leftTitle = (TextView) convertView
					.findViewById(R.id.leftEffectItemTitle);
			holder.leftMidTitle = (TextView) convertView
					.findViewById(R.id.leftMidEffectItemTitle);
			holder.rightMidTitle = (TextView) convertView
					.findViewById(R.id.rightMidEffectItemTitle);
			holder.rightTitle = (TextView) convertView
					.findViewById(R.id.rightEffectItemTitle);

			holder.rightLayout = convertView.findViewById(R.id.layoutRight);
			holder.rightMidLayout = convertView.findViewById(R.id.layoutRightMid);
			holder.leftMidLayout = convertView.findViewById(R.id.layoutLeftMid);
			holder.leftLayout = convertView.findViewById(R.id.layoutLeft);

			convertView.setTag(holder);
		} else {
			holder = (EffectViewHolder) convertView.getTag();
		}

		// Row p covers flat indices 4p to 4p+3. For example, selectedIndex 6 shows the marker only
		// on row 1's right-middle cell.
		if (selectedIndex == position * 4) {
			holder.leftUsed.setVisibility(View.VISIBLE);
		} else {
			holder.leftUsed.setVisibility(View.INVISIBLE);
		}
		if (selectedIndex == position * 4 + 1) {
			holder.leftMidUsed.setVisibility(View.VISIBLE);
		} else {
			holder.leftMidUsed.setVisibility(View.INVISIBLE);
		}
		if (selectedIndex == position * 4 + 2) {
			holder.rightMidUsed.setVisibility(View.VISIBLE);
		} else {
			holder.rightMidUsed.setVisibility(View.INVISIBLE);
		}
		if (selectedIndex == position * 4 + 3) {
			holder.rightUsed.setVisibility(View.VISIBLE);
		} else {
			holder.rightUsed.setVisibility(View.INVISIBLE);
		}
		bindViewHolder(holder, position);
		return convertView;
	}

	/**
	 * The left cell is always filled. On the last row, names.length % 4 decides how many of the
	 * other cells are hidden. For example, with 10 names, row 2 shows indices 8 and 9 and hides
	 * the right-middle and right cells. When the remainder is 0, the last row is full.
	 */
	private void bindViewHolder(EffectViewHolder holder, int position) {
		holder.leftBg.setImageDrawable(effectDrawables[position * 4]);
		holder.leftTitle.setText(effectNames[position * 4]);
		holder.leftLayout.setTag(position * 4);
		holder.leftLayout.setOnClickListener(clickListener);

		if (position == getCount() - 1 && effectNames.length % 4 == 1) {
			holder.leftMidLayout.setVisibility(View.INVISIBLE);
			holder.rightMidLayout.setVisibility(View.INVISIBLE);
			holder.rightLayout.setVisibility(View.INVISIBLE);
		} else {
			// Cells are set back to VISIBLE here because a recycled row may have had them hidden
			// as the short last row.
			holder.leftMidBg.setImageDrawable(effectDrawables[position * 4 + 1]);
			holder.leftMidTitle.setText(effectNames[position * 4 + 1]);
			holder.leftMidLayout.setTag(position * 4 + 1);
			holder.leftMidLayout.setOnClickListener(clickListener);
			holder.leftMidLayout.setVisibility(View.VISIBLE);

			if (position == getCount() - 1 && effectNames.length % 4 == 2) {
				holder.rightMidLayout.setVisibility(View.INVISIBLE);
				holder.rightLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.rightMidBg
						.setImageDrawable(effectDrawables[position * 4 + 2]);
				holder.rightMidTitle.setText(effectNames[position * 4 + 2]);
				holder.rightMidLayout.setTag(position * 4 + 2);
				holder.rightMidLayout.setOnClickListener(clickListener);
				holder.rightMidLayout.setVisibility(View.VISIBLE);

				if (position == getCount() - 1 && effectNames.length % 4 == 3) {
					holder.rightLayout.setVisibility(View.INVISIBLE);
				} else {
					holder.rightBg
							.setImageDrawable(effectDrawables[position * 4 + 3]);
					holder.rightTitle.setText(effectNames[position * 4 + 3]);
					holder.rightLayout.setTag(position * 4 + 3);
					holder.rightLayout.setOnClickListener(clickListener);
					holder.rightLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	class EffectClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the flat effect index stored by bindViewHolder.
			int position = (Integer) v.getTag();
			Intent intent = new Intent(context, EffectPrevActivity.class);
			// Casts context to Activity, so the adapter must be built with an Activity context.
			// The "is_from_themedetail" extra is passed on only when it is true.
			if (((Activity) context).getIntent().getBooleanExtra(
					"is_from_themedetail", false)) {
				intent.putExtra("is_from_themedetail", true);
			}
			// The flat index is sent under "local_theme_index", together with this adapter's
			// effect type.
			intent.putExtra("local_theme_index", position);
			intent.putExtra("effect_type", effectType);
			context.startActivity(intent);
		}
	}
}
