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
			SelectedColumn bean1 = new SelectedColumn(this);
			popicColumns.add(bean1);
			TwoSexColumn bean2 = new TwoSexColumn(this);
			popicColumns.add(bean2);
			SexyColumn bean3 = new SexyColumn(this);
			popicColumns.add(bean3);
			VoiceColorColumn bean4 = new VoiceColorColumn(this);
			popicColumns.add(bean4);
			FunnyAnimColumn bean5 = new FunnyAnimColumn(this);
			popicColumns.add(bean5);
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
			MallShopColumn bean1 = new MallShopColumn(this);
			mallColumns.add(bean1);
			EditorPickColumn bean2 = new EditorPickColumn(this);
			mallColumns.add(bean2);
			HotTreasureColumn bean3 = new HotTreasureColumn(this);
			mallColumns.add(bean3);
			LingerieColumn bean4 = new LingerieColumn(this);
			mallColumns.add(bean4);
			FemaleToolsColumn bean5 = new FemaleToolsColumn(this);
			mallColumns.add(bean5);

			MaleToolsColumn bean6 = new MaleToolsColumn(this);
			mallColumns.add(bean6);

			MoodAidColumn bean7 = new MoodAidColumn(this);
			mallColumns.add(bean7);

			AdultEssentialsColumn bean8 = new AdultEssentialsColumn(this);
			mallColumns.add(bean8);
		}
		return mallColumns;
	}

}
