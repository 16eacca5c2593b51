/*
 * Builds the payment screens' backgrounds in code as Android GradientDrawable objects, with one
 * static factory method for each look. Each call creates and returns a new drawable, so a caller
 * can change or attach it without affecting other views, and the class keeps no cached or shared
 * state. The Context argument is read only where a corner radius is passed through
 * ToolUtils.dipTopixels, while stroke widths are passed straight in as pixel counts. Every
 * gradient here runs top to bottom through two or three color stops. Corner arrays follow the
 * platform order top-left, top-right, bottom-right, bottom-left, each corner given as an x and y
 * pair.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;

/**
 * Holds only static factories and no fields, so callers never need an instance.
 */
public class Pay_Shape {
	/**
	 * Gives an opaque white panel whose top-left and bottom-right corners are rounded from a 15
	 * input, while the other two corners stay square.
	 */
	public static Drawable apay_index_shape1(Context context){
		GradientDrawable gd= new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 15);
		// The pairs are read as top-left, top-right, bottom-right, bottom-left, so
		// {r,r,0,0,r,r,0,0} rounds the first and third corners and leaves the zero pairs square.
		gd.setCornerRadii(new float []{radius,radius,0,0,radius,radius,0,0});
		gd.setColor(Color.parseColor("#ffffff"));
		return gd;
	}
	/**
	 * Uses the same white fill and radius as apay_index_shape1 but rounds the whole left edge
	 * instead of a diagonal.
	 */
	public static Drawable apay_index_shape2(Context context){
		GradientDrawable gd= new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 15);
		// The first and fourth pairs carry the radius, which gives the top-left and bottom-left
		// corners.
		gd.setCornerRadii(new float []{radius,radius,0,0,0,0,radius,radius});
		gd.setColor(Color.parseColor("#ffffff"));
		return gd;
	}
	/**
	 * Rounds the bottom-right corner only, because the radius sits in the third pair alone.
	 */
	public static Drawable apay_index_shape3(Context context){
		GradientDrawable gd= new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 15);
		gd.setCornerRadii(new float []{0,0,0,0,radius,radius,0,0});
		gd.setColor(Color.parseColor("#ffffff"));
		return gd;
	}
	/**
	 * Rounds the bottom-left corner only, because the radius sits in the fourth pair alone.
	 */
	public static Drawable apay_index_shape4(Context context){
		GradientDrawable gd= new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 15);
		gd.setCornerRadii(new float []{0,0,0,0,0,0,radius,radius});
		gd.setColor(Color.parseColor("#ffffff"));
		return gd;
	}
	/**
	 * Gives a flat light-gray rectangle with square corners and no border, and never reads its
	 * Context.
	 */
	public static Drawable apay_dlg_shape(Context context){
		GradientDrawable gd= new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(Color.parseColor("#f8f8f8"));
		return gd;
		
	}
	/**
	 * All three stops are the same color, so the TOP_BOTTOM gradient paints as a solid fill.
	 */
	public static Drawable apay_titlebar_shape(Context context){
		int mycolor[] = { Color.parseColor("#1F2748"), Color.parseColor("#1F2748"),
				Color.parseColor("#1F2748") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 3);
		// Only the first two pairs are set, so the top-left and top-right corners are rounded from
		// a 3 input and the bottom edge is square.
		mGroupDrawable.setCornerRadii(new float []{radius,radius,radius,radius,0,0,0,0});
		// The width is a raw pixel count rather than being scaled like the radius, so the white
		// border stays one physical pixel on any screen density.
		mGroupDrawable.setStroke(1, Color.parseColor("#ffffff"));
		
		return mGroupDrawable;
	}
	public static Drawable apay_hub_top_line_shape(Context context){
		// Eight-digit strings are parsed as #AARRGGBB. Both stops share the same RGB and differ
		// only in alpha, 0x3c at the top and 0xcc at the bottom, so the strip gets more opaque
		// toward its lower edge.
		int ly[]={Color.parseColor("#3cc7d2d6"), Color.parseColor("#ccc7d2d6")};
		GradientDrawable gd=new GradientDrawable(Orientation.TOP_BOTTOM, ly);
		gd.setShape(GradientDrawable.RECTANGLE);
		return gd;
	}
	/**
	 * Draws a three-stop vertical gradient whose top two corners are rounded from a 15 input and
	 * whose bottom corners are square.
	 */
	public static Drawable apay_hub_top_shape(Context context){
		int ly[]={Color.parseColor("#c5e4f9"), Color.parseColor("#d6e9f7")
				,Color.parseColor("#e7f0f5")};
		GradientDrawable gd=new GradientDrawable(Orientation.TOP_BOTTOM, ly);
		gd.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 15);
		gd.setCornerRadii(new float []{radius,radius,radius,radius,0,0,0,0});
		return gd;
	}
	/**
	 * Gives a light-gray box with all four corners rounded from a 3 input and a blue border four
	 * pixels wide.
	 */
	public static Drawable apay_hub_shape(Context context){
		GradientDrawable gd =new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 3);
		gd.setCornerRadius(radius);
		gd.setColor(Color.parseColor("#f8f8f8"));
		gd.setStroke(4, Color.parseColor("#2b9ae2"));
		return gd;
	}
	/**
	 * Uses the same stops as apay_hub_top_shape, but it makes no setShape or radius call, so it
	 * keeps the default rectangle with square corners.
	 */
	public static Drawable lapay_hub_top_shape(Context context){
		int ly[]={Color.parseColor("#c5e4f9"), Color.parseColor("#d6e9f7")
				,Color.parseColor("#e7f0f5")};
		return new GradientDrawable(Orientation.TOP_BOTTOM, ly);
	}
	/**
	 * A flat-fill version of the hub top: corners only on the top edge, rounded from 15. The fill
	 * and radii are independent properties, so calling them in either order gives the same result.
	 */
	public static Drawable lapay_hub_shape(Context context){
		GradientDrawable gd =new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 15);
		gd.setColor(Color.parseColor("#f8f8f8"));
		gd.setCornerRadii(new float []{radius,radius,radius,radius,0,0,0,0});
		return gd;
	}
	/**
	 * Gives a three-stop button gradient with every corner rounded from a 5 input and a one-pixel
	 * border. Most of the button factories below follow this same pattern and differ only in
	 * colors and stroke.
	 */
	public static Drawable apay_register_btn_shape(Context context){
		int mycolor[] = { Color.parseColor("#edf7fb"), Color.parseColor("#b3d2e7"),
				Color.parseColor("#acc8db") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#3d627b"));
		return mGroupDrawable;
	}

	/**
	 * Follows the same pattern as the register button, but with warm stops and a two-pixel border.
	 */
	public static Drawable apay_price_main_btn_shape(Context context){
		int mycolor[] = { Color.parseColor("#fdd997"), Color.parseColor("#f9c154"),
				Color.parseColor("#f6ad25") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(2, Color.parseColor("#dbbb84"));
		return mGroupDrawable;
	}

	/**
	 * Has exactly the same stops, radius and stroke as apay_price_btn_shape, so editing only one
	 * of the two makes them drift apart.
	 */
	public static Drawable apay_price_main_btn_on_shape(Context context){
		int mycolor[] = { Color.parseColor("#fef5e5"), Color.parseColor("#fbdaa2"),
				Color.parseColor("#f8b94f") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#d7b475"));
		return mGroupDrawable;
	}


	/**
	 * Duplicates the settings of apay_price_main_btn_on_shape one for one.
	 */
	public static Drawable apay_price_btn_shape(Context context){
		int mycolor[] = { Color.parseColor("#fef5e5"), Color.parseColor("#fbdaa2"),
				Color.parseColor("#f8b94f") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#d7b475"));
		return mGroupDrawable;
	}

	/**
	 * Keeps the price buttons' one-pixel border color and changes only the three gradient stops.
	 */
	public static Drawable apay_price_btn_on_shape(Context context){
		int mycolor[] = { Color.parseColor("#f8e4bb"), Color.parseColor("#f0cf8d"),
				Color.parseColor("#e6bd6b") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#d7b475"));
		return mGroupDrawable;
	}

	/**
	 * Gives a light-blue gradient with corners rounded from a 5 input and a two-pixel gray border.
	 * apay_edit_shape builds the same drawable.
	 */
	public static Drawable apay_account_btn_shape(Context context){
		int mycolor[] = { Color.parseColor("#e2eff5"), Color.parseColor("#cbe3f2"),
				Color.parseColor("#b1d1ea") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(2, Color.parseColor("#c7d2d6"));
		return mGroupDrawable;
	}
	
	/**
	 * Uses the same radius and border as apay_account_btn_shape, so swapping between the two
	 * changes only the gradient stops.
	 */
	public static Drawable apay_account_btn_on_shape(Context context){
		int mycolor[] = { Color.parseColor("#c3f1f8"), Color.parseColor("#84b9c1"),
				Color.parseColor("#9cd5dd") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(2, Color.parseColor("#c7d2d6"));
		return mGroupDrawable;
	}

	/**
	 * Matches apay_account_btn_shape except that it never sets a corner radius, so all corners are
	 * square and the Context goes unused.
	 */
	public static Drawable apay_account_btn_shape_50(Context context){
		int mycolor[] = { Color.parseColor("#e2eff5"), Color.parseColor("#cbe3f2"),
				Color.parseColor("#b1d1ea") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setStroke(2, Color.parseColor("#c7d2d6"));
		return mGroupDrawable;
	}

	/**
	 * Matches apay_account_btn_on_shape without a corner radius, so all corners are square.
	 */
	public static Drawable apay_account_btn_on_shape_50(Context context){
		int mycolor[] = { Color.parseColor("#c3f1f8"), Color.parseColor("#84b9c1"),
				Color.parseColor("#9cd5dd") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setStroke(2, Color.parseColor("#c7d2d6"));
		return mGroupDrawable;
	}

	/**
	 * Has the same stops, radius and stroke as apay_account_btn_shape.
	 */
	public static Drawable apay_edit_shape(Context context){
		int mycolor[] = { Color.parseColor("#e2eff5"), Color.parseColor("#cbe3f2"),
				Color.parseColor("#b1d1ea") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(2, Color.parseColor("#c7d2d6"));
		return mGroupDrawable;
	}
	
	/**
	 * Gives a white rounded box with a one-pixel light-gray border and no gradient.
	 */
	public static Drawable apay_type_item_shape(Context context){
		GradientDrawable gd = new GradientDrawable();//创建drawable
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		gd.setStroke(1, Color.parseColor("#d3d3d3"));
		gd.setColor(Color.parseColor("#ffffff"));
		return gd;
	}

	/**
	 * The alpha byte in #00ffffff is zero, so the fill is fully transparent and the drawable shows
	 * nothing visible beyond its rounded bounds, which use a 7 input.
	 */
	public static Drawable apay_appicon_shape(Context context){
		GradientDrawable gd = new GradientDrawable();//创建drawable
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(ToolUtils.dipTopixels(context, 7));
		gd.setColor(Color.parseColor("#00ffffff"));
		return gd;
	}
	
	/**
	 * Shares its radius and border with apay_type_item_shape and replaces the white fill with an
	 * orange gradient.
	 */
	public static Drawable apay_type_item_on_shape(Context context){
		int mycolor[] = { Color.parseColor("#ffc800"), Color.parseColor("#ffb300"),
				Color.parseColor("#ff9d00") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#d3d3d3"));
		return mGroupDrawable;
	}
	
	
	
	/**
	 * Sets only the gradient, with no radius or stroke, which gives a gray band with square edges.
	 */
	public static Drawable apay_charge_shape(Context context){
		int mycolor[] = { Color.parseColor("#f7f7f7"), Color.parseColor("#e4e4e4"),
				Color.parseColor("#cfcfcf") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		return mGroupDrawable;
	}
	

	
	/**
	 * Gives a gray-to-white button with corners rounded from a 5 input and a one-pixel gray
	 * border.
	 */
	public static Drawable apay_white_btn_shape(Context context){
		int mycolor[] = { Color.parseColor("#fbfbfb"), Color.parseColor("#eaeaea"),
				Color.parseColor("#d9d9d9") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#b2b1b1"));
		return mGroupDrawable;
	}
	/**
	 * Its stops start and end on the same off-white and peak at pure white in the middle, so the
	 * gradient is barely visible. The radius and border match apay_white_btn_shape.
	 */
	public static Drawable edit_white_btn_shape(Context context){
		int mycolor[] = { Color.parseColor("#fbfbfb"), Color.parseColor("#FFFFFF"),
				Color.parseColor("#fbfbfb") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#b2b1b1"));
		return mGroupDrawable;
	}

	/**
	 * Keeps the white button's radius and border and swaps in darker gray stops.
	 */
	public static Drawable apay_white_btn_on_shape(Context context){
		int mycolor[] = { Color.parseColor("#d9d9d9"), Color.parseColor("#d1cfcf"),
				Color.parseColor("#c7c7c7") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#b2b1b1"));
		return mGroupDrawable;
	}
	
	/**
	 * Gives a red fill with a one-pixel amber border and corners rounded from a 5 input.
	 */
	public static Drawable apay_discount_shape(Context context){
		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setColor(Color.parseColor("#ff0000"));
		mGroupDrawable.setStroke(1, Color.parseColor("#e7a91a"));
		return mGroupDrawable;
	}
	
	/**
	 * The three identical white stops make a solid white fill, framed by a two-pixel gray border.
	 */
	public static Drawable account_list_backgound  (Context context){
		int mycolor[] = { Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"),
				Color.parseColor("#FFFFFF") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(2, Color.parseColor("#BBBBBB"));
		return mGroupDrawable;
	}
	
	/**
	 * Runs a white-to-gold gradient with a two-pixel darker gold border and corners rounded from a
	 * 5 input.
	 */
	public static Drawable apay_keypay_btn_shape(Context context){
		int mycolor[] = { Color.parseColor("#FFFFFF"), Color.parseColor("#F4E7B5"),
				Color.parseColor("#EBD47A") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(2, Color.parseColor("#DFBD31"));
		return mGroupDrawable;
	}
	
	/**
	 * Rounds only the top two corners, from a 7 input, so the bottom edge is square.
	 */
	public static Drawable account_tab_shape(Context context){
		int mycolor[] = { Color.parseColor("#e6e5e5"), Color.parseColor("#f4f4f4"),
				Color.parseColor("#f8f8f8") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		float radius =  ToolUtils.dipTopixels(context, 7);
		mGroupDrawable.setCornerRadii(new float[]{radius, radius, radius, radius
				,0,0,0,0});
		return mGroupDrawable;
	}
	
	/**
	 * Makes no shape, radius or stroke call, so it is a plain rectangle filled with a pale blue
	 * gradient.
	 */
	public static Drawable pay_box_help_child_shape(Context context) {
		int mycolor[] = { Color.parseColor("#fdfeff"), Color.parseColor("#f5fafd"),
				Color.parseColor("#eaf5fb") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		return mGroupDrawable;
	}
	/**
	 * Gives white with a one-pixel gray border and square corners. pay_box_gray_shape is the same
	 * except for its rounded corners.
	 */
	public static Drawable pay_box_input_amount(Context context) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(Color.parseColor("#ffffff"));
		gd.setStroke(1, Color.parseColor("#b0b0b0"));
		return gd;
	}
	/**
	 * Adds corners rounded from a 5 input to the look of pay_box_input_amount.
	 */
	public static Drawable pay_box_gray_shape(Context context) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		gd.setColor(Color.parseColor("#ffffff"));
		gd.setStroke(1, Color.parseColor("#b0b0b0"));
		return gd;
	}
	/**
	 * Gives a white rectangle with a thin light-gray border and square corners.
	 */
	public static Drawable pay_charge_deno_btn(Context context) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(Color.parseColor("#ffffff"));
		gd.setStroke(1, Color.parseColor("#cacaca"));
		return gd;
	}
	/**
	 * Gives a white rounded box with a one-pixel border. pay_consume_list_item_shape_on keeps the
	 * same border and radius and swaps the fill for a yellow gradient.
	 */
	public static Drawable pay_consume_list_item_shape(Context context) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		gd.setColor(Color.parseColor("#ffffff"));
		gd.setStroke(1, Color.parseColor("#d6d7d6"));
		return gd;
	}
	/**
	 * Uses the same border and radius as pay_consume_list_item_shape, so the two can stand in for
	 * each other without the outline shifting.
	 */
	public static Drawable pay_consume_list_item_shape_on(Context context) {
		int mycolor[] = { Color.parseColor("#fff8c4"), Color.parseColor("#ffde7a"),
				Color.parseColor("#ffd561") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#d6d7d6"));
		return mGroupDrawable;
	}
	/**
	 * Only the fourth pair is set, so just the bottom-left corner is rounded, from a 3 input.
	 */
	public static Drawable pay_bottom_shape(Context context) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setShape(GradientDrawable.RECTANGLE);
		float radius = ToolUtils.dipTopixels(context, 3);
		gd.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, radius, radius });
		gd.setColor(Color.parseColor("#f9f9f9"));
		return gd;
	}
	/**
	 * Uses two radii: the top pairs come from the 15 input and the bottom pairs from the 5 input,
	 * so the top corners curve more than the bottom ones.
	 */
	public static Drawable pay_list_dialog (Context context){
		GradientDrawable gd =new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 15);
		float radius2=ToolUtils.dipTopixels(context, 5);
		gd.setColor(Color.parseColor("#f8f8f8"));
		gd.setCornerRadii(new float []{radius,radius,radius,radius,radius2,radius2,radius2,radius2});
		return gd;
	}
	/**
	 * The all-zero ARGB value is fully transparent, so this returns a drawable that paints
	 * nothing.
	 */
	public static Drawable pay_list_selector (Context context){
		GradientDrawable gd =new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(Color.parseColor("#00000000"));
		return gd;
	}
	/**
	 * Gives a blue gradient whose border matches its darkest bottom stop, with corners rounded
	 * from a 5 input.
	 */
	public static Drawable openid_getvcode_shape(Context context){
		int mycolor[] = { Color.parseColor("#B8DAF1"), Color.parseColor("#72B6E3"),
				Color.parseColor("#2B91D5") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#2B91D5"));
		return mGroupDrawable;
	}
	/**
	 * Keeps the radius of openid_getvcode_shape but uses lighter stops and a gold border instead
	 * of a blue one.
	 */
	public static Drawable openid_getvcode_on_shape(Context context){
		int mycolor[] = { Color.parseColor("#AAD3EE"), Color.parseColor("#64AEE0"),
				Color.parseColor("#55A7DD") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#d7b475"));
		return mGroupDrawable;
	}
	
	/**
	 * Every rounded corner value comes from ToolUtils.dipTopixels with an input of 0, and the
	 * bottom pairs are literal zeros.
	 */
	public static Drawable openid_bind_titlebar_shape(Context context){
		
		int mycolor[] = { Color.parseColor("#15b3f9"), Color.parseColor("#149bd7"),
				Color.parseColor("#108fc8") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 0);
		mGroupDrawable.setCornerRadii(new float []{radius,radius,radius,radius,0,0,0,0});
		mGroupDrawable.setStroke(1, Color.parseColor("#0c9efe"));
		return mGroupDrawable;
	}
	/**
	 * Uses the same blue stops and border as openid_bind_titlebar_shape. Only the first pair is
	 * set, so just the top-left corner is rounded, from a 5 input.
	 */
	public static Drawable lapay_titlebar_shape(Context context){
		
		int mycolor[] = { Color.parseColor("#15b3f9"), Color.parseColor("#149bd7"),
				Color.parseColor("#108fc8") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		float radius=ToolUtils.dipTopixels(context, 5);
		// The stroke and the corner radii are separate settings, so setting the stroke before the
		// radii does not change the result.
		mGroupDrawable.setStroke(1, Color.parseColor("#0c9efe"));
		mGroupDrawable.setCornerRadii(new float []{radius,radius,0,0,0,0,0,0});
		return mGroupDrawable;
	}

	/**
	 * Gives a light-gray gradient whose border matches its last stop, so the outline blends into
	 * the bottom edge.
	 */
	public static Drawable openid_bind_tiltle_shape(Context context){
		
		int mycolor[] = { Color.parseColor("#F7F7F7"), Color.parseColor("#E6E6E6"),
				Color.parseColor("#DDDDDD") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#DDDDDD"));
		return mGroupDrawable;
	}
	
	/**
	 * The identical white stops give a solid white box with a one-pixel gray border and corners
	 * rounded from a 5 input.
	 */
	public static Drawable openid_bind_hadBind_shape(Context context){
		
		int mycolor[] = { Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"),
				Color.parseColor("#FFFFFF") };
		GradientDrawable mGroupDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, mycolor);
		mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
		mGroupDrawable.setCornerRadius(ToolUtils.dipTopixels(context, 5));
		mGroupDrawable.setStroke(1, Color.parseColor("#D5D5D5"));
		return mGroupDrawable;
	}
}
