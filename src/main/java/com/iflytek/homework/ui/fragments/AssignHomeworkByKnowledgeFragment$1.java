/*
 * Handles the knowledge-list response for a KnowledgeTreeFragment. A non-empty "knowledges" JSON
 * string is cached and handed to the fragment's tree view. The empty view shows code 402 when the
 * request fails and 400 when the data is empty or cannot be parsed.
 */
package com.iflytek.homework.ui.fragments;

import android.text.TextUtils;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.cache.HomeCacheType;

import org.json.JSONObject;

class AssignHomeworkByKnowledgeFragment$1 implements BaseResponseHandler.CommonHandler
{
	final KnowledgeTreeFragment fragment;

	AssignHomeworkByKnowledgeFragment$1(KnowledgeTreeFragment knowledgetreefragment)
	{
		fragment = knowledgetreefragment;
	}

	@Override
	public void onFailed(int i, String s)
	{
		fragment.knowledgeEmptyView.showError(402);
	}

	@Override
	public void onSuccess(Object obj)
	{
		try
		{
			String s = (new JSONObject((String)obj)).getString("knowledges");
			if(!TextUtils.isEmpty(s))
			{
				obj = CacheTypeFactory.create(HomeCacheType.stringType3, "KnowledgeList");
				// The cache key joins the stage and book ids with an underscore, so stageId 7 and
				// bookId 12 give "7_12". obj is reused here to hold the cache type.
				CacheManager.getInstance().saveWithKey((new StringBuilder()).append(fragment.stageId).append("_").append(fragment.bookId).toString(), s, ((CacheType) (obj)));
				fragment.knowledgeTreeView.setKnowledges(s, fragment.bookId);
			} else
			{
				fragment.knowledgeEmptyView.showError(400);
			}
		}catch (Exception e){
			e.printStackTrace();
			fragment.knowledgeEmptyView.showError(400);
		}
	}
}
