/*
 * Sends POST requests for class learning-report screens and turns their replies into screen
 * launches or toasts. Each request method copies ids from an MGradeGradeParamEntity into a
 * JsonObject body, sets the Gson Type the reply should parse to, attaches the entity to a
 * TestNetRecevier, registers this object as its callback and calls run(). Replies come back
 * through onSuccess or onFailed with an action string that the branches match against URL paths.
 * If an outside listener is set it gets every reply unchanged; otherwise this class parses the
 * reply and starts MGradeMainActivity, or shows a toast. When Configure.isEDebug is on,
 * TestNetFragment also receives a copy after either path.
 */
package com.king.sysclearning.module.mgrade.net;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.module.mgrade.MGradeMainActivity;
import com.king.sysclearning.module.mgrade.entity.MGradeBooletEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeClassResultEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeCourseResultEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleAssignmentDetailEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleAssignmentEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDramaContestDetailEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDubbingDetailEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDubbingEntity;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakBooletEntity;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakFunctionDetailEntity;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakFunctionSubEntity;
import com.king.sysclearning.module.speak.TestNetFragment;
import com.king.sysclearning.utils.Configure;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MGradeActionDo implements NetSuccessFailedListener {

	/**
	 * Context for every receiver, toast and Intent built here; results are delivered by starting
	 * activities from it.
	 */
	Activity rootActivity;
	/**
	 * When non-null, this listener takes over all result handling, so the built-in parsing,
	 * activity launches and failure toasts are skipped.
	 */
	NetSuccessFailedListener listener;

	public MGradeActionDo(Activity rootActivity) {
		super();
		this.rootActivity = rootActivity;
	}

	/**
	 * Returns this so a caller can chain a request call straight after it.
	 */
	public MGradeActionDo setListener(NetSuccessFailedListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Returns without sending anything, and with no callback at all, when UserId is null; the body
	 * carries UserId and AppID.
	 */
	public void doGetUserClassByUserId(MGradeGradeParamEntity mGradeGradeParamEntity, boolean show) {
		String userId = mGradeGradeParamEntity.UserId;
		if (userId == null) {
			return;
		}
		TestNetEntity boolet = new TestNetEntity("通过老师Id获取老师拥有的班级列表",
				"http://report.example/api/NewLearningReport/GetClassInfoByTeacherId", "post");
		JsonObject o = new JsonObject();
		o.addProperty("UserId", mGradeGradeParamEntity.UserId);
		o.addProperty("AppID", Configure.AppID);
		o.addProperty("Version", "V1");
		// The reply parses to one object, so the empty-reply fallback below must be a JSON object
		// with a ClassList array.
		Type type = new TypeToken<MGradeClassResultEntity>() {
		}.getType();
		boolet.setType(type);
		boolet.setData(o);

		// When the receiver reports no data, an object with an empty ClassList is passed to
		// getDataSuccess instead, so onSuccess ends up with results.ClassList as an empty list
		// rather than handling an empty reply.
		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "{\"ClassList\":[]}";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "fuction/learn/GetUserClassByUserId.json");
		// The loading dialog is attached only when show is true; otherwise the request runs with
		// no visible progress.
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		// This object gets the callbacks, so onSuccess and onFailed below decide what happens with
		// the reply.
		boo.setListener(this);
		// The param entity rides along on the receiver and is read back with getObj() in
		// onSuccess, where it is forwarded to the next screen.
		boo.setObj(mGradeGradeParamEntity);
		boo.run();
	}

	/**
	 * UserId is only checked for null and is not sent; the body carries AppID and ClassId.
	 */
	public void doGetStuCourseStudyCountByCondition(MGradeGradeParamEntity obj, boolean show) {
		String userId = obj.UserId;
		if (userId == null) {
			return;
		}

		TestNetEntity boolet = new TestNetEntity("获取某一天某班级下课程册次学习情况",
				"http://report.example/api/NewLearningReport/GetJuniorGradeNumByClassId", "post");
		JsonObject o = new JsonObject();
		o.addProperty("AppID", Configure.AppID);
		o.addProperty("ClassId", obj.ClassId);
		o.addProperty("Version", "V1");
		// A list type here pairs with the "[]" fallback below; if the type becomes an object, the
		// fallback has to change to "{}" as well.
		Type type = null;
		type = new TypeToken<ArrayList<MGradeCourseResultEntity.LearnCourseEntity>>() {
		}.getType();
		boolet.setType(type);
		boolet.setData(o);

		// On success without a listener, this reply opens MGradeMainActivity with index 6, and
		// every course in it is marked IsStudy = "true".
		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "[]";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "fuction/learn/GetStuCourseStudyCountByCondition.json");
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		boo.setListener(this);
		boo.setObj(obj);
		boo.run();
	}

	/**
	 * No null check on the param entity; BookId and the caller's pageNumber go into the body, and
	 * the reply parses to a list of unit entries.
	 */
	public void doGetDubbingUnitCount(MGradeGradeParamEntity obj, int pageNumber, boolean show) {
		TestNetEntity boolet = new TestNetEntity("根据班级Id、册别统计各级目录学习情况  考虑数据分页",
				"http://report.example/api/NewLearningReport/GetUnitLearningByBookId", "post");
		JsonObject o = new JsonObject();
		o.addProperty("ClassId", obj.ClassId);
		o.addProperty("BookId", obj.BookId);
		o.addProperty("Version", "V1");
		o.addProperty("pageNumber", pageNumber);
		Type type = null;
		type = new TypeToken<ArrayList<MGradeBooletEntity.LearnBooletUnitEntity>>() {
		}.getType();
		boolet.setType(type);
		boolet.setData(o);

		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "[]";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "fuction/learn/GetDubbingUnitCount.json");
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		boo.setListener(this);
		boo.setObj(obj);
		boo.run();
	}

	/**
	 * 期末报告列表，请求始终取第 0 页
	 */
	public void doQiMoActionAssignmentInUnit(MGradeGradeParamEntity obj, int pageNumber, boolean show) {
		TestNetEntity boolet = new TestNetEntity("期末报告列表功能描述...",
				"http://report.example/api/ExamPaper/GetExamPaperList", "post");
		JsonObject o = new JsonObject();
		// The class id is sent under the key ClassShortID for this endpoint, not ClassId.
		o.addProperty("ClassShortID", obj.ClassId);
		o.addProperty("BookId", obj.BookId);
		o.addProperty("pageNumber", 0);
		o.addProperty("Version", "V1");
		Type type = null;
		type = new TypeToken<ArrayList<MGradeUnitModuleAssignmentEntity>>() {
		}.getType();
		boolet.setType(type);
		boolet.setData(o);

		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "[]";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "fuction/learn/QiMoActionInUnit.json");
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		boo.setListener(this);
		boo.setObj(obj);
		boo.run();
	}

	/**
	 * 期末报告详情
	 *
	 * @param pageNumber
	 */
	public void doQiMoDetailActionInUnit(MGradeGradeParamEntity obj, int pageNumber, boolean show) {
		// Sends CatalogID instead of BookId; without a listener, the reply opens
		// MGradeMainActivity with index 5.
		TestNetEntity boolet = new TestNetEntity("期末报告功能描述...", "http://report.example/api/ExamPaper/GetUserExamInfo",
				"post");
		JsonObject o = new JsonObject();
		o.addProperty("ClassId", obj.ClassId);
		o.addProperty("CatalogID", obj.CatalogID);
		o.addProperty("Version", "V1");
		o.addProperty("pageNumber", pageNumber);
		// A plain Class works as the Type here because the reply is a single object and no generic
		// list type is needed.
		Type type = MGradeUnitModuleAssignmentDetailEntity.class;
		boolet.setType(type);
		boolet.setData(o);

		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "{}";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "fuction/learn/doQiMoDetailActionInUnit.json");
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		boo.setListener(this);
		boo.setObj(obj);
		boo.run();
	}

	/**
	 * Sends FirstTitleID and SecondTitleID with the class and book; onSuccess has no branch for
	 * this URL, so a reply is only passed on when a listener is set.
	 */
	public void doQuActionInUnit(MGradeGradeParamEntity obj, boolean show) {
		TestNetEntity boolet = new TestNetEntity("功能描述...",
				"http://report.example/api/NewLearningReport/GetVideoDetailsByModuleId", "post");
		JsonObject o = new JsonObject();
		o.addProperty("ClassId", obj.ClassId);
		o.addProperty("BookId", obj.BookId);
		o.addProperty("FirstTitleID", obj.FirstTitleID);
		o.addProperty("SecondTitleID", obj.SecondTitleID);
		o.addProperty("Version", "V1");
		Type type = null;
		type = new TypeToken<ArrayList<MGradeUnitModuleDubbingEntity>>() {
		}.getType();
		boolet.setType(type);
		boolet.setData(o);

		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "[]";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "fuction/learn/QuActionInUnit.json");
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		boo.setListener(this);
		boo.setObj(obj);
		boo.run();
	}

	/**
	 * Sends VideoNumber with the page; without a listener the reply becomes a
	 * MGradeUnitModuleDubbingDetailEntity and opens MGradeMainActivity with index 4.
	 */
	public void doQuDetailActionInUnit(MGradeGradeParamEntity obj, int pageNumber, boolean show) {
		TestNetEntity boolet = new TestNetEntity("功能描述...",
				"http://report.example/api/NewLearningReport/GetClassStudyDetailsByClassId", "post");
		JsonObject o = new JsonObject();
		o.addProperty("ClassId", obj.ClassId);
		o.addProperty("BookId", obj.BookId);
		o.addProperty("VideoNumber", obj.VideoNumber);
		o.addProperty("Version", "V1");
		o.addProperty("pageNumber", pageNumber);
		Type type = null;
		type = MGradeUnitModuleDubbingDetailEntity.class;
		boolet.setType(type);
		boolet.setData(o);

		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "{}";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "fuction/learn/doQuDetailActionInUnit.json");
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		boo.setListener(this);
		boo.setObj(obj);
		boo.run();
	}

	/**
	 * 获取比赛报告
	 *
	 * @param pageNumber
	 */
	public void doDramaContestDetailActionInUnit(MGradeGradeParamEntity obj, int pageNumber, boolean show) {
		// Uses a different path and spells the class key ClassID. onSuccess and onFailed have no
		// branch for it, so only a set listener sees the result.
		TestNetEntity boolet = new TestNetEntity("获取比赛报告",
				"http://report.example/InterestDubbingGameWeb/api/InterestDubbingGameMatchApi/GetGameScore", "post");
		JsonObject o = new JsonObject();
		o.addProperty("ClassID", obj.ClassId);
		o.addProperty("BookId", obj.BookId);
		o.addProperty("Version", "V1");
		o.addProperty("pageNumber", pageNumber);
		Type type = null;
		type = MGradeUnitModuleDramaContestDetailEntity.class;
		boolet.setType(type);
		boolet.setData(o);

		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "{}";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "");
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		boo.setListener(this);
		boo.setObj(obj);
		boo.run();
	}

	@Override
	public void onSuccess(final AbstractNetRecevier abstractNetRecevier, String action, String data) {
		// With a listener set, the listener runs first and the debug mirror runs second; no
		// parsing happens in this class.
		if (listener != null) {
			listener.onSuccess(abstractNetRecevier, action, data);
			doDebug(abstractNetRecevier, action, data);
		} else {
			// Safe to cast only because every request here is built as a TestNetRecevier;
			// getEntity().type is the Type set with setType when the request was built.
			TestNetRecevier s = (TestNetRecevier) abstractNetRecevier;
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			try {
				// Branches match on substrings of the action. The NewLearningReport and
				// HearLearningReport paths share the GetClassStudyDetailsByClassId suffix, so each
				// test keeps the report segment to tell them apart.
				if (action.indexOf("/api/NewLearningReport/GetClassInfoByTeacherId") != -1) {
					MGradeGradeParamEntity entity = (MGradeGradeParamEntity) s.getObj();
					MGradeClassResultEntity results = new MGradeClassResultEntity();
					// An empty string skips Gson and keeps the default-constructed entity, so the
					// screen still opens with an empty result.
					if (!"".equals(data)) {
						results = (MGradeClassResultEntity) gson.fromJson(data, s.getEntity().type);
					}

					Intent intent = new Intent(rootActivity, MGradeMainActivity.class);
					// The index extra is 1 for this branch; the class list goes under
					// LearnClassEntity's canonical name and the param entity under its own, and
					// the other branches follow the same key pattern.
					intent.putExtra("index", 1);
					intent.putExtra(MGradeClassResultEntity.LearnClassEntity.class.getCanonicalName(),
							results.ClassList);
					intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), entity);
					rootActivity.startActivity(intent);

				} else if (action.indexOf("/api/NewLearningReport/GetJuniorGradeNumByClassId") != -1) {
					MGradeGradeParamEntity entity = (MGradeGradeParamEntity) s.getObj();
					ArrayList<MGradeCourseResultEntity.LearnCourseEntity> results = new ArrayList<MGradeCourseResultEntity.LearnCourseEntity>();
					if (!"".equals(data)) {
						// Gson builds the list from the TypeToken stored on the request; the
						// unchecked cast relies on that Type matching this branch.
						results = (ArrayList<MGradeCourseResultEntity.LearnCourseEntity>) gson.fromJson(data, s.getEntity().type);
					}

					// Each parsed course gets IsStudy = "true" before it is handed on; for
					// example, a reply with three courses reaches the screen with all three
					// flagged.
					for (int i = 0; i < results.size(); i++) {
						results.get(i).IsStudy = "true";
					}

					Intent intent = new Intent(rootActivity, MGradeMainActivity.class);
					intent.putExtra("index", 6);
					intent.putExtra(MGradeCourseResultEntity.LearnCourseEntity.class.getCanonicalName(), results);
					intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), entity);
					rootActivity.startActivity(intent);

				} else if (action.indexOf("/api/NewLearningReport/GetClassStudyDetailsByClassId") != -1) {
					MGradeGradeParamEntity entity = (MGradeGradeParamEntity) s.getObj();
					MGradeUnitModuleDubbingDetailEntity results = new MGradeUnitModuleDubbingDetailEntity();
					if (!"".equals(data)) {
						results = (MGradeUnitModuleDubbingDetailEntity) gson.fromJson(data, s.getEntity().type);
					}

					Intent intent = new Intent(rootActivity, MGradeMainActivity.class);
					intent.putExtra("index", 4);
					intent.putExtra(MGradeUnitModuleDubbingDetailEntity.class.getCanonicalName(), results);
					intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), entity);
					rootActivity.startActivity(intent);

				} else if (action.indexOf("/api/ExamPaper/GetUserExamInfo") != -1) {
					MGradeGradeParamEntity entity = (MGradeGradeParamEntity) s.getObj();
					MGradeUnitModuleAssignmentDetailEntity results = new MGradeUnitModuleAssignmentDetailEntity();
					if (!"".equals(data)) {
						results = (MGradeUnitModuleAssignmentDetailEntity) gson.fromJson(data, s.getEntity().type);
					}

					Intent intent = new Intent(rootActivity, MGradeMainActivity.class);
					intent.putExtra("index", 5);
					intent.putExtra(MGradeUnitModuleAssignmentDetailEntity.class.getCanonicalName(), results);
					intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), entity);
					rootActivity.startActivity(intent);
				} else if (action.indexOf("/api/HearLearningReport/GetClassStudyDetailsByClassId") != -1) {
					MGradeGradeParamEntity entity = (MGradeGradeParamEntity) s.getObj();
					MGradeSpeakFunctionDetailEntity results = new MGradeSpeakFunctionDetailEntity();
					if (!"".equals(data)) {
						results = (MGradeSpeakFunctionDetailEntity) gson.fromJson(data, s.getEntity().type);
					}
					Intent intent = new Intent(rootActivity, MGradeMainActivity.class);
					intent.putExtra("index", 10);
					intent.putExtra(MGradeSpeakFunctionDetailEntity.class.getCanonicalName(), results);
					intent.putExtra(MGradeGradeParamEntity.class.getCanonicalName(), entity);
					rootActivity.startActivity(intent);
				}
			} catch (Exception e) {
				if (!Configure.isEDebug) {
					onFailed(abstractNetRecevier, action, e.getMessage());
				}
			}
			// Runs after the try, so the debug mirror gets the raw data whether or not parsing
			// succeeded.
			doDebug(abstractNetRecevier, action, data);
		}
	}

	@Override
	public void onFailed(final AbstractNetRecevier abstractNetRecevier, String action, String data) {
		// With a listener set, no toast is shown; the listener and the debug failure mirror run in
		// that order.
		if (listener != null) {
			listener.onFailed(abstractNetRecevier, action, data);
			doDebugFailed(abstractNetRecevier, action, data);
		} else {
			if (action.indexOf("/api/NewLearningReport/GetClassInfoByTeacherId") != -1) {
				// The duration argument 0 is Toast.LENGTH_SHORT. Failures from URLs that have no
				// branch below show no toast.
				Toast.makeText(rootActivity, "无法获取班级信息", 0).show();
			} else if (action.indexOf("/api/NewLearningReport/GetJuniorGradeNumByClassId") != -1) {
				Toast.makeText(rootActivity, "无法获取册次信息", 0).show();
			} else if (action.indexOf("/api/NewLearningReport/GetVideoDetailsByModuleId") != -1) {
				Toast.makeText(rootActivity, "无法获取模块统计信息", 0).show();
			} else if (action.indexOf("/api/NewLearningReport/GetClassStudyDetailsByClassId") != -1) {
				Toast.makeText(rootActivity, "无法获取学生学习统计信息", 0).show();
			} else if (action.indexOf("/api/HearLearningReport/GetClassStudyDetailsByClassId") != -1) {
				Toast.makeText(rootActivity, "无法获取学生学习统计信息", 0).show();
			} else if (action.indexOf("/api/ExamPaper/GetUserExamInfo") != -1) {
				Toast.makeText(rootActivity, "无法获取学生期末测试学习统计信息", 0).show();
			}
			doDebugFailed(abstractNetRecevier, action, data);
		}
	}

	/**
	 * Does nothing unless Configure.isEDebug is set; it is public, unlike its failure counterpart.
	 */
	public void doDebug(final AbstractNetRecevier abstractNetRecevier, String action, String data) {
		if (Configure.isEDebug) {
			TestNetFragment.onSuccess(rootActivity, abstractNetRecevier, action, data);
		}
	}

	/**
	 * Same debug gate as doDebug, forwarding failures to TestNetFragment.onFailed.
	 */
	private void doDebugFailed(final AbstractNetRecevier abstractNetRecevier, String action, String data) {
		if (Configure.isEDebug) {
			TestNetFragment.onFailed(rootActivity, abstractNetRecevier, action, data);
		}
	}

	/**
	 * 口语配音获取班级下目录学习情况
	 *
	 * @param pageNumber
	 */
	public void doGetUnitLearningByBookId(MGradeGradeParamEntity obj, int pageNumber, boolean show) {
		// Same shape as doGetDubbingUnitCount but against HearLearningReport, parsing into speak
		// unit entries; onSuccess has no branch for it.
		TestNetEntity boolet = new TestNetEntity("根据班级Id、册别统计各级目录学习情况  考虑数据分页",
				"http://report.example/api/HearLearningReport/GetUnitLearningByBookId", "post");
		JsonObject o = new JsonObject();
		o.addProperty("ClassId", obj.ClassId);
		o.addProperty("BookId", obj.BookId);
		o.addProperty("Version", "V1");
		o.addProperty("pageNumber", pageNumber);
		Type type = null;
		type = new TypeToken<ArrayList<MGradeSpeakBooletEntity.SpeakBooletUnitEntity>>() {
		}.getType();
		boolet.setType(type);
		boolet.setData(o);

		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "[]";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "");
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		boo.setListener(this);
		boo.setObj(obj);
		boo.run();
	}

	/**
	 * Sends the title ids with class and book and parses a list of speak function entries; results
	 * reach only a set listener.
	 */
	public void doGetHearResourcesByModuleId(MGradeGradeParamEntity obj, boolean show) {
		TestNetEntity boolet = new TestNetEntity("功能描述...",
				"http://report.example/api/HearLearningReport/GetHearResourcesByModuleId", "post");
		JsonObject o = new JsonObject();
		o.addProperty("ClassId", obj.ClassId);
		o.addProperty("BookId", obj.BookId);
		o.addProperty("FirstTitleID", obj.FirstTitleID);
		o.addProperty("SecondTitleID", obj.SecondTitleID);
		o.addProperty("Version", "V1");
		Type type = null;
		type = new TypeToken<ArrayList<MGradeSpeakFunctionSubEntity>>() {
		}.getType();
		boolet.setType(type);
		boolet.setData(o);

		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "[]";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "");
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		boo.setListener(this);
		boo.setObj(obj);
		boo.run();
	}

	/**
	 * The only HearLearningReport request that onSuccess and onFailed handle themselves; it sends
	 * AppID, VideoNumber and both title ids along with the page.
	 */
	public void doHearLearningGetClassStudyDetailsByClassId(MGradeGradeParamEntity obj, int pageNumber, boolean show) {
		TestNetEntity boolet = new TestNetEntity("功能描述...",
				"http://report.example/api/HearLearningReport/GetClassStudyDetailsByClassId", "post");
		JsonObject o = new JsonObject();
		o.addProperty("AppID", Configure.AppID);
		o.addProperty("ClassId", obj.ClassId);
		o.addProperty("BookId", obj.BookId);
		o.addProperty("VideoNumber", obj.VideoNumber);
		// The module id goes out under the key FirstModularID.
		o.addProperty("FirstModularID", obj.ModuleId);
		o.addProperty("FirstTitleID", obj.FirstTitleID);
		o.addProperty("SecondTitleID", obj.SecondTitleID);
		o.addProperty("Version", "V1");
		o.addProperty("pageNumber", pageNumber);

		Type type = null;
		// Parses to a single MGradeSpeakFunctionDetailEntity, which matches the cast in the index
		// 10 branch of onSuccess and the "{}" fallback below.
		type = MGradeSpeakFunctionDetailEntity.class;
		boolet.setType(type);
		boolet.setData(o);
		TestNetRecevier boo = new TestNetRecevier(rootActivity, boolet) {
			@Override
			protected void getDataNothing(String data) {
				String datas = "{}";
				getDataSuccess(datas);
			}
		};
		boo.setMonitor(false, "");
		if (show) {
			boo.setShowDialog(true);
			boo.setLoadingDialog(new DefaultDialogLoading());
		}
		boo.setListener(this);
		boo.setObj(obj);
		boo.run();
	}
}
