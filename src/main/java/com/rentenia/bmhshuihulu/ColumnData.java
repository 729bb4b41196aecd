package com.rentenia.bmhshuihulu;

import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class ColumnData {
	public static ColumnData instance = new ColumnData();
	private List<ColumnEntity> popicColumns = null;
	// 利用json获取，保存条目数据
	private Gson gson = null;
	private List<ColumnEntity> mallColumns = null;

	public ColumnData() {
		popicColumns = new ArrayList<ColumnEntity>();
		gson = new Gson();
		mallColumns = new ArrayList<ColumnEntity>();
	}

	public final List<ColumnEntity> getPopicColumns() {
		popicColumns = gson.fromJson(DisplayUtils.getString("PopicColumn"),
				new PopicColumnToken(this).getType());
		if (popicColumns == null) {
			popicColumns = new ArrayList<ColumnEntity>();
		}
		Logger.debug("条目数据:p" + popicColumns.size());
		if (popicColumns.size() <= 0) {
			popicColumns.add(new SelectedColumn(this));
			popicColumns.add(new TwoSexColumn(this));
			popicColumns.add(new SexyColumn(this));
			popicColumns.add(new VoiceColorColumn(this));
			popicColumns.add(new FunnyAnimColumn(this));
		}
		return popicColumns;
	}

	public final List<ColumnEntity> getMallColumns() {
		mallColumns = gson.fromJson(DisplayUtils.getString("MallColumn"),
				new MallColumnToken(this).getType());
		if (mallColumns == null) {
			mallColumns = new ArrayList<ColumnEntity>();
		}
		Logger.debug("条目数据:" + mallColumns.size());

		if (mallColumns.size() <= 0) {
			mallColumns.add(new MallShopColumn(this));
			mallColumns.add(new EditorPickColumn(this));
			mallColumns.add(new HotTreasureColumn(this));
			mallColumns.add(new LingerieColumn(this));
			mallColumns.add(new FemaleToolsColumn(this));

			mallColumns.add(new MaleToolsColumn(this));

			mallColumns.add(new MoodAidColumn(this));

			mallColumns.add(new AdultEssentialsColumn(this));
		}
		return mallColumns;
	}

}
