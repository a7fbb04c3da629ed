/*
 * Stores search keywords per numeric search type with ActiveAndroid. newSearchHistory deletes any
 * earlier row with the same type and trimmed keyword before saving a new one, so each pair is
 * stored once and its auto-increment Id marks how recent it is. The list queries sort by Id
 * descending, which puts the latest search first. clear and delete remove rows by type or by Id.
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.xinzan.common.model.SearchHistoryModel;

import java.util.List;

public class SearchHistoryDao extends ActiveAndroidDao<SearchHistoryModel> {

	/*
	 * 单例模式
	 */
	private static SearchHistoryDao instance = null;

	public static SearchHistoryDao getInstance() {
		if (instance == null) {
			instance = new SearchHistoryDao();
		}
		return instance;
	}

	/**
	 * 新增搜索历史
	 * 
	 * @param searchType
	 * @param keywords
	 */
	public static void newSearchHistory(int searchType, String keywords) {
		// Trimming before both the delete and the save makes " abc" and "abc" the same keyword.
		String s = keywords.trim();
		// Deleting the old row and inserting a new one gives a repeated keyword a new, higher Id,
		// which moves it to the top of the Id-descending lists.
		new Delete().from(SearchHistoryModel.class).where("search_type = ? and key_word = ?", searchType, s).execute();

		SearchHistoryModel searchHistory = new SearchHistoryModel();
		searchHistory.setKeyWord(s);
		searchHistory.setSearchType(searchType);
		searchHistory.save();
	}

	public static SearchHistoryModel getByPk(long Id) {
		return Model.load(SearchHistoryModel.class, Id);
	}

	public List<SearchHistoryModel> getAll(String userId) {
		// Returns rows of every type, in ascending Id order, so the oldest come first.
		return new Select().from(SearchHistoryModel.class).orderBy("Id").execute();
	}

	@Override
	public int countAll() {
		return new Select().from(SearchHistoryModel.class).count();
	}

	@Override
	public Class<SearchHistoryModel> getModelClass() {
		return SearchHistoryModel.class;
	}

	/**
	 * 获取某类型的全部搜索历史
	 * 
	 * @param searchType
	 * @return
	 */
	public static List<SearchHistoryModel> getAllSearchHistoryList(int searchType) {
		return new Select().from(SearchHistoryModel.class)
				.where(" search_type = ? ", searchType)
				.orderBy("Id desc")
				.execute();
	}

	/**
	 * 获取搜索历史数据
	 * 
	 * @param searchType
	 *            搜索类型
	 * @param pageSize
	 *            查询条数
	 * @return
	 */
	public static List<SearchHistoryModel> getSearchHistoryListLimit(int searchType, int pageSize) {

		// pageSize caps the count; for example, pageSize 10 yields the ten most recent keywords of
		// that type.
		return new Select().from(SearchHistoryModel.class)
				.where("search_type = ? ", searchType)
				.orderBy("Id desc")
				.limit(pageSize)
				.execute();
	}

	public static void delete(long Id) {
		// Expects an Id that is present in the table.
		SearchHistoryModel obj = getByPk(Id);
		obj.delete();
	}

	/**
	 * 清空搜索历史
	 * 
	 * @param searchType
	 */
	public static void clear(int searchType) {
		// Removes all history of one type and leaves the other types untouched.
		new Delete().from(SearchHistoryModel.class).where("search_type = ? ", searchType).execute();
	}
}
