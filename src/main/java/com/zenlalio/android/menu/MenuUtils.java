/*
 * Reads the visible items of a platform internal menu by calling its non-public getVisibleItems
 * method through reflection. Any lookup or call failure prints its stack trace and yields null. On
 * the submenu path, ListMenuView treats null as nothing to show.
 */
package com.zenlalio.android.menu;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.SubMenuBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class MenuUtils {
	private MenuUtils() {
		
	}
	public static ArrayList<MenuItemImpl> getMenuVisibleItems(MenuBuilder menuBuilder) {
		ArrayList<MenuItemImpl> visibleItems = null;
		try {
			Method method = menuBuilder.getClass().getDeclaredMethod("getVisibleItems");
			// setAccessible lets the call reach a method that is not public.
			method.setAccessible(true);
			@SuppressWarnings("unchecked")
			ArrayList<MenuItemImpl> menuItems = (ArrayList<MenuItemImpl>) method.invoke(menuBuilder);
			visibleItems = menuItems;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return visibleItems;
	}
	//获取子菜单中可见的菜单项
	public static ArrayList<MenuItemImpl> getSubMenuVisibleItems(SubMenuBuilder subMenuBuilder) {
		ArrayList<MenuItemImpl> visibleItems = null;
		try {
			// The method is looked up on the direct superclass. getDeclaredMethod sees only
			// methods declared by the class itself, not inherited ones.
			Method method = subMenuBuilder.getClass().getSuperclass()
					.getDeclaredMethod("getVisibleItems");
			method.setAccessible(true);
			@SuppressWarnings("unchecked")
			ArrayList<MenuItemImpl> menuItems = (ArrayList<MenuItemImpl>) method.invoke(subMenuBuilder);
			visibleItems = menuItems;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return visibleItems;
	}

}
