/*
 * Lists four fixed sample requests for the listen-and-speak HTTP endpoints, sends the one the user
 * taps, and opens a screen describing the outcome. getTestNetEntitys builds each request as a
 * TestNetEntity holding a label, URL, method and a body, and for two of them the class the reply
 * should be parsed into. onItemClick passes the chosen entity to a TestNetRecevier with this
 * fragment as listener. Its callbacks forward to the static onSuccess/onFailed, which fill a
 * NetResultEntity and start TestNetActivity with it under "testnet" and index 2. FormatUtil
 * indents JSON text for display.
 */
package com.king.sysclearning.module.speak;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.entity.NetResultEntity;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity;
import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity;
import com.king.sysclearning.module.speak.entity.SummitOralMarksRequester;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;
import java.util.List;

public class TestNetFragment extends SpeakModuleFragment implements
		AdapterView.OnItemClickListener, NetSuccessFailedListener,Runnable {

	@InV(id = R.id.net_test)
	ListView net_test;

	TestNetBaseAdapter adapter;
	private ModularInfor infor;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_test_net;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		init();
	}

	private void init() {
		// getArguments() must be non-null here, or this throws a NullPointerException before the
		// list is built.
		infor = (ModularInfor)getArguments().getSerializable("SpeakModularInfor");
		// The list order set by getTestNetEntitys is what onItemClick relies on, since it looks
		// entries up by position.
		adapter = new TestNetBaseAdapter(rootActivity, getTestNetEntitys());
		net_test.setAdapter(adapter);
		net_test.setOnItemClickListener(this);
	}

	@Override
	public void run() {
		
	}

	/**
	 * Positions come out as 0 achievement, 1 list, 2 submit marks, 3 confirm file.
	 */
	private List<TestNetEntity> getTestNetEntitys() {
		List<TestNetEntity> datas = new ArrayList<TestNetEntity>();
		TestNetEntity netEntity = addGetListenSpeakAchievement();
		datas.add(netEntity);
		netEntity = addGetListenSpeakList();
		datas.add(netEntity);
		netEntity = addSummitOralMarks();
		datas.add(netEntity);
		netEntity = addConfirmFileID();
		datas.add(netEntity);
		return datas;
	}

	/**
	 * No response type is set for this request, unlike the two GET-style entries below.
	 */
	private TestNetEntity addConfirmFileID() {
		TestNetEntity netEntity = new TestNetEntity(" 把文件服务器从临时变成永久的",
				"http://api.example/api/HearResources/ConfirmFileID",
				"post");
		JsonObject data = new JsonObject();
		data.addProperty("AudioUrl", "www.baidu.com");
		netEntity.setData(data);
		return netEntity;
	}

	private TestNetEntity addSummitOralMarks() {
		TestNetEntity netEntity = new TestNetEntity("提交用户的跟读情况",
				"http://api.example/api/HearResources/SummitOralMarks",
				"post");
		SummitOralMarksRequester request = new SummitOralMarksRequester();
		request.UserID = "9527";
		request.BookID = "106";
		SummitOralMarksRequester.SummitOralMarksRequesterAchievement reqA = new SummitOralMarksRequester.SummitOralMarksRequesterAchievement();
		reqA.SerialNumber = 1;
		reqA.TextSerialNumber = 2;
		reqA.Score = 78.9f;
		reqA.AudioFileID = "";
		request.Achievement.add(reqA);
		// This body goes into serilData rather than data, so getParams reports it only because
		// data stays null for this entity.
		netEntity.setSerilData(request);
		return netEntity;
	}

	private TestNetEntity addGetListenSpeakList() {
		TestNetEntity netEntity = new TestNetEntity("获取模块下听说信息列表",
				"http://api.example/api/HearResources/GetListenSpeakList",
				"post");
		JsonObject data = new JsonObject();
		data.addProperty("BookID", "106");
		data.addProperty("SecondTitleID", "");
		data.addProperty("FirstTitleID", "272330");
		data.addProperty("FirstModuleID", "10");
		data.addProperty("UserID", "9527");
		data.addProperty("SecondModuleID", "1001");
		netEntity.setData(data);
		// The class given to setType is what onSuccess asks Gson to parse the reply into.
		netEntity.setType(GetListenSpeakListEntity.GetListenSpeakListEntityData.class);
		return netEntity;
	}

	private TestNetEntity addGetListenSpeakAchievement() {
		TestNetEntity netEntity = new TestNetEntity("用户在二级模块的得分情况/历史记录",
				"http://api.example/api/HearResources/GetListenSpeakAchievement",
				"post");
		JsonObject data = new JsonObject();
		data.addProperty("BookID", "106");
		data.addProperty("SecondTitleID", "");
		data.addProperty("FirstTitleID", "272330");
		data.addProperty("FirstModuleID", "10");
		data.addProperty("UserID", "9527");
		netEntity.setData(data);
		netEntity.setType(GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData.class);
		return netEntity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TestNetEntity entity = adapter.getItem(position);
		exectueNetTest(entity);
	}

	private void exectueNetTest(TestNetEntity entity) {
		// Passing this as listener routes the receiver's results into the instance
		// onSuccess/onFailed overrides below.
		new TestNetRecevier(rootActivity, entity).setListener(this).run();
	}

	/**
	 * The cast requires the receiver to be a TestNetRecevier; any other AbstractNetRecevier
	 * subclass throws ClassCastException.
	 */
	public static void onSuccess(Context context,
			AbstractNetRecevier abstractNetRecevier, String url, String msg) {
		TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
		NetResultEntity result = new NetResultEntity();
		result.url = url;
		result.params = getParams(recevier);
		result.nameString = recevier.getEntity().fuctionName;
		result.methodString = recevier.getEntity().getMethodName();
		result.resultString = "访问成功";
		result.resultFromServerString = msg;
		try {
			// The reply is parsed into entity.type and then serialized back with pretty printing,
			// so resultFormatString shows the reply as the bean sees it; any exception falls back
			// to the raw msg.
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			// 转化为对象
			Object oobect = gson.fromJson(msg, recevier.getEntity().type);
			result.beanString = "格式化为bean对象成功："
					+ recevier.getEntity().type;
			// 转化为rawjson
			String json = gson.toJson(oobect);
			result.resultFormatString = json;
		} catch (Exception e) {
			result.beanString = "格式化为bean对象失败："
					+ recevier.getEntity().type;
			result.resultFormatString = msg;
		}
		// Params are indented only when non-empty, and a formatting exception is swallowed,
		// leaving the unformatted text.
		try {
			if (!"".equals(result.params) && result.params != null) {
				result.params = FormatUtil.formatJson(result.params);
			}
		} catch (Exception e) {
		}
		try {
			// Replaces the raw reply set earlier with an indented copy; if formatting throws, the
			// raw msg stays.
			result.resultFromServerString = FormatUtil.formatJson(msg);
		} catch (Exception e) {
		}
		Intent intent = new Intent(context, TestNetActivity.class);
		intent.putExtra("testnet", result);
		intent.putExtra("index", 2);
		context.startActivity(intent);
	}

	/**
	 * A JsonObject body in data is preferred over serilData, and "" is returned when the entity is
	 * null or neither body is set.
	 */
	private static String getParams(TestNetRecevier recevier) {
		TestNetEntity entity = recevier.getEntity();
		if (entity != null) {
			if (entity.data != null) {
				return entity.data.toString();
			} else if (entity.serilData != null) {
				return entity.serilData.toString();
			}
		}
		return "";
	}

	/**
	 * No parsing is tried on failure, so the raw message fills both the server and formatted
	 * fields.
	 */
	public static void onFailed(Context context,
			AbstractNetRecevier abstractNetRecevier, String url, String msg) {
		TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
		NetResultEntity result = new NetResultEntity();
		result.url = url;
		result.params = getParams(recevier);
		result.nameString = recevier.getEntity().fuctionName;
		result.methodString = recevier.getEntity().getMethodName();
		result.resultFromServerString = msg;
		result.resultString = "访问失败";
		result.beanString = "网络访问失败无需转化";
		result.resultFormatString = msg;
		Intent intent = new Intent(context, TestNetActivity.class);
		intent.putExtra("testnet", result);
		intent.putExtra("index", 2);
		context.startActivity(intent);
	}

	@Override
	public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url,
			String msg) {
		// Supplies rootActivity as the Context the static version needs to start TestNetActivity.
		onSuccess(rootActivity, abstractNetRecevier, url, msg);
	}

	@Override
	public void onFailed(AbstractNetRecevier abstractNetRecevier, String url,
			String msg) {
		onFailed(rootActivity, abstractNetRecevier, url, msg);
	}

	public static final class FormatUtil {

		public FormatUtil() {
		}

		public static void printJson(String jsonStr) {
			System.out.println(formatJson(jsonStr));
		}

		/**
		 * Works character by character rather than parsing, so brackets and commas inside string
		 * values also cause breaks. For {"a":1,"b":[2]} it yields {, then tab "a":1, then tab
		 * "b":[, then two tabs 2, then tab ], then }, each on its own line. A null or empty input
		 * returns "".
		 */
		public static String formatJson(String jsonStr) {
			String result = "";
			if (jsonStr == null || "".equals(jsonStr)) {
				return result;
			}
			StringBuilder sb = new StringBuilder();
			int deep = 0; // 0为不缩进，1缩进一个 \t
			char last = '\0';
			char current = '\0';
			for (int i = 0; i < jsonStr.length(); i++) {
				last = current;
				current = jsonStr.charAt(i);
				switch (current) {
				case '[':
				case '{':
					sb.append(current);
					sb.append('\n');
					addIndentBlank(sb, ++deep);
					break;

				case ']':
				case '}':
					sb.append('\n');
					addIndentBlank(sb, --deep);
					sb.append(current);
					break;

				case ',':
					sb.append(current);
					// A comma right after a backslash is treated as escaped text and gets no line
					// break.
					if (last != '\\') {
						sb.append('\n');
						addIndentBlank(sb, deep);
					}
					break;
				default:
					sb.append(current);
				}
			}
			return sb.toString();
		}

		/**
		 * A k of zero or less appends nothing, so extra closing brackets that drive deep negative
		 * just get no indentation.
		 */
		private static void addIndentBlank(StringBuilder sb, int k) {
			for (int i = 0; i < k; i++) {
				sb.append('\t');
			}
		}
	}
}
