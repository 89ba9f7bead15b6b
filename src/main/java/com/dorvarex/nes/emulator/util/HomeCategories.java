/*
 * Supplies fixed menu entries for the home screen. getCategories returns thirteen genre
 * categories, each keyed by one or two comma-separated genre codes. getClassifies returns fifteen
 * entries, choosing between two sets by device model: six emulator platforms, eight genre groups
 * and an "all" platform entry. Names come from string resources or literal labels, and the other
 * constructor arguments are empty or "0".
 */
package com.dorvarex.nes.emulator.util;

import android.content.Context;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.entity.Category;
import com.dorvarex.nes.emulator.entity.Classify;
import com.dorvarex.nes.emulator.entity.Emulator;

import java.util.ArrayList;
import java.util.List;

public class HomeCategories {
	public static List<Category> getCategories(Context context) {
		List<Category> categories = new ArrayList<Category>();

		categories.add(new Category("001", context.getResources().getString(
				R.string.category_motion),"", "",
				"0", ""));
		categories.add(new Category("002", context.getResources().getString(
				R.string.category_wrestle),"", "",
				"0", ""));
		// One entry can cover several codes: "003,011" shows both under the shoot label.
		categories.add(new Category("003,011", context.getResources().getString(
				R.string.category_shoot),"", "",
				"0", ""));
		categories.add(new Category("004", context.getResources().getString(
				R.string.category_desktop),"", "",
				"0", ""));
		categories.add(new Category("005", context.getResources().getString(
				R.string.category_adventure),"", "",
				"0", ""));
		categories.add(new Category("006", context.getResources().getString(
				R.string.category_motorcycle_race),"", "",
				"0", ""));
		categories.add(new Category("008", context.getResources().getString(
				R.string.category_puzzle),"", "",
				"0", ""));
		categories.add(new Category("009", context.getResources().getString(
				R.string.category_sports),"", "",
				"0", ""));
		categories.add(new Category("014", context.getResources().getString(
				R.string.category_music),"", "",
				"0", ""));
		// Insertion order is the list order, so "007" comes after "014" rather than in code order.
		categories.add(new Category("007", context.getResources().getString(
				R.string.category_imitative_strategy),"", "",
				"0", ""));
		categories.add(new Category("010,012", context.getResources().getString(
				R.string.category_role),"", "",
				"0", ""));
		categories.add(new Category("013", context.getResources().getString(
				R.string.category_just_in_time),"", "",
				"0", ""));
		categories.add(new Category("015", context.getResources().getString(
				R.string.category_other),"", "",
				"0", ""));
		return categories;
	}

	public static List<Classify> getClassifies(Context context) {
		List<Classify> classifies = new ArrayList<Classify>();
		// getDeviceModel returns the getSkyworthModel value when Build.MODEL is "Skyworth Android
		// TV", so the first test is false on those devices; the second test matches one literal
		// model. Evaluating this runs getprop at least twice, since getSkyworthModel is called
		// directly.
		if (!ClientInfo.getDeviceModel().equals(ClientInfo.getSkyworthModel()) && !ClientInfo.getDeviceModel().equals("Skyworth Hi3751V500")) {
			// Default set: platform entries come first, with literal names except the arcade
			// label.
			classifies.add(new Emulator("119,129","PS/PSP", "", "", "", ""));
			classifies.add(new Emulator("130","N64", "", "", "", ""));
			classifies.add(new Emulator("133","DC", "", "", "", ""));
			classifies.add(new Emulator("123,126", context.getString(R.string.arcade_game), "", "", "", ""));
			classifies.add(new Emulator("121,125","SFC/FC", "", "", "", ""));
			classifies.add(new Emulator("122","MD", "", "", "", ""));
			// Genre groups reuse codes from getCategories, some merged, e.g. 004 and 008.
			classifies.add(new Category("001", context.getString(R.string.home_hot_dongzuo), "", "", "", ""));
			classifies.add(new Category("009", context.getString(R.string.home_hot_qiu), "", "", "", ""));
			classifies.add(new Category("010,012", context.getString(R.string.act), "", "", "", ""));
			classifies.add(new Category("006", context.getString(R.string.home_hot_saiche), "", "", "", ""));
			classifies.add(new Category("002", context.getString(R.string.home_hot_gedou), "", "", "", ""));
			classifies.add(new Category("003,011", context.getString(R.string.home_hot_sheji), "", "", "", ""));
			// Two genre codes under one label, built as "puzzle/desktop" text from two resources.
			classifies.add(new Category("004,008", context.getString(R.string.puzzle)+"/"+context.getString(R.string.desktop), "", "", "", ""));
			classifies.add(new Category("007,013", context.getString(R.string.strategy)+"/"+context.getString(R.string.simulate), "", "", "", ""));
			// The "all" entry joins every platform code of this branch: 121, 122, 123, 125 and 126
			// plus 119, 129, 130 and 133.
			classifies.add(new Emulator("121,122,123,125,126,119,129,130,133", context.getString(R.string.all), "", "", "", ""));
		} else {
			// Set for the matched Skyworth models: single-code platform entries, no PS/PSP or N64,
			// and the same eight genre groups.
			classifies.add(new Emulator("126","ARCADE", "", "", "", ""));
			classifies.add(new Emulator("121","SFC", "", "", "", ""));
			classifies.add(new Emulator("133","DC", "", "", "", ""));
			classifies.add(new Emulator("123","MAME", "", "", "", ""));
			classifies.add(new Emulator("125","FC", "", "", "", ""));
			classifies.add(new Emulator("122","MD", "", "", "", ""));
			classifies.add(new Category("001", context.getString(R.string.home_hot_dongzuo), "", "", "", ""));
			classifies.add(new Category("009", context.getString(R.string.home_hot_qiu), "", "", "", ""));
            classifies.add(new Category("010,012", context.getString(R.string.act), "", "", "", ""));
            classifies.add(new Category("006", context.getString(R.string.home_hot_saiche), "", "", "", ""));
			classifies.add(new Category("002", context.getString(R.string.home_hot_gedou), "", "", "", ""));
			classifies.add(new Category("003,011", context.getString(R.string.home_hot_sheji), "", "", "", ""));
            classifies.add(new Category("004,008", context.getString(R.string.puzzle)+"/"+context.getString(R.string.desktop), "", "", "", ""));
            classifies.add(new Category("007,013", context.getString(R.string.strategy)+"/"+context.getString(R.string.simulate), "", "", "", ""));
			// Its codes are exactly the six platform codes above.
			classifies.add(new Emulator("121,122,123,125,126,133", context.getString(R.string.all), "", "", "", ""));
		}
		return classifies;
	}

}
