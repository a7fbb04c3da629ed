/*
 * Pulls reference data (addresses, departments and information types) from the server into the
 * local database on a background thread, with one manager per token. start clears the done and
 * error flags and launches the runnable unless its thread is still alive. The runnable waits a
 * back-off delay, then sends the three requests in turn, and each request counts itself in
 * processCount until its response ends. Each reply is written in one ActiveAndroid transaction
 * together with the new last-sync time, so the next request asks only for later changes. A request
 * error sets hasError; a finished pass or stop sets done.
 */
package com.syrarel.xinzan.patient.service;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.kits.ThreadKit;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.dao.BasicDataDao;
import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.dao.InformationTypeDao;
import com.syrarel.xinzan.common.dao.ProvinceCityDao;
import com.syrarel.xinzan.common.dto.requestdto.DepartmentListRequestDto;
import com.syrarel.xinzan.common.dto.requestdto.SysInfonewsTypeListRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.DepartmentListResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.SysInfonewsTypeListResponseDto;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.requestdto.AddressRequestDto;
import com.syrarel.xinzan.patient.responsedto.AddressResponseDto;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncDataManager {

	private static final String TAG = "SyncDataManager";
	private static SyncDataManager instance = null;

	private static final Map<String, SyncDataManager> INSTANCES = new WeakHashMap<String, SyncDataManager>();

	private String token;
	private String userId;

	/**
	 * Instances are cached by token, so a second call with the same token returns the first
	 * instance with its first userId and ignores the one passed. The map holds its keys weakly, so
	 * an entry can be dropped once the token string passed in is no longer reachable, and a later
	 * call then builds a new instance.
	 */
	public static SyncDataManager getInstanceFor(String token, String userId) {
		SyncDataManager instance = INSTANCES.get(token);
		if (instance == null) {
			instance = new SyncDataManager(token, userId);
			INSTANCES.put(token, instance);
		}

		return instance;
	}

	private SyncDataManager(String token, String userId) {
		// A null or empty token becomes no_token, which is not blank, so isSyncPossible does not
		// stop on it; the map still keys the instance by the original argument.
		if (StringKit.isNotEmpty(token)) {
			this.token = new String(token);
		} else {
			this.token = "no_token";
		}
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	private Thread resyncThread;
	boolean done = false;
	/**
	 * Fixed per instance in the range 2 to 14, it scales the longer retry delays; for example, 4
	 * gives 24 s from the 8th delay and 120 s from the 14th.
	 */
	private final int randomBase = new Random().nextInt(13) + 2;
	AtomicBoolean hasError = new AtomicBoolean(false);
	/**
	 * Number of requests sent whose response has not yet finished; waitForProcess polls it.
	 */
	AtomicInteger processCount = new AtomicInteger(0);

	private final Runnable resyncRunnable = new Thread() {

		// 取模就是时间间隔倍数 2-14
		private int timeDelay() {
			// attempts is raised before the tests, so delays 1 to 7 last 5 s, delays 8 to 13 last
			// randomBase*6 s, and every later delay lasts randomBase*30 s.
			int timeDelay = 5;// 默认5秒延迟

			// 如果客户端已重试了8次还是失败，则使用上面定义的随机数线性间隔重试
			if (++attempts > 13)
				timeDelay = randomBase * 6 * 5;
			else if (attempts > 7)
				timeDelay = randomBase * 6;

			return timeDelay;
		}

		// This counter lives in the single shared runnable and is never reset, so it keeps growing
		// across start calls.
		private int attempts = 0;

		public void run() {

			if (token == null) {
				return;
			}

			while (isSyncPossible()) {

				int delay = this.timeDelay();
				// Sleeps one second at a time and rechecks each time, so stop or an error cuts the
				// wait short within about a second; an interrupt skips the rest of the wait.
				while (isSyncPossible() && delay > 0) {
					try {
						Log.d(TAG, delay + " 秒后，重新同步数据。");
						sleep(1000);
						delay--;
					} catch (InterruptedException e) {
						break;
					}

				}

				try {

					// Checked again because stop may have been called during the wait.
					if (isSyncPossible()) {

						Log.d(TAG, "开始同步。");
						System.currentTimeMillis();

						// hasError is cleared here, at the start of a pass, and by start(). The loop ends as
						// soon as it or done is set.
						hasError.set(false);

						Log.d(TAG, "同步地址数据。");
						synAddressData();
						// Polls until processCount returns to zero, so the address reply is
						// handled before the department request is sent.
						waitForProcess();

						Log.d(TAG, "同步科室数据。");
						synDepartmentInfo();

						Log.d(TAG, "同步资讯类别。");
						synInformationType();

						// Setting done ends the outer loop after a single full pass; another pass
						// needs start again.
						setDone(true);
						Log.d(TAG, "数据同步完成。");
					} else {
						Log.d(TAG, "无需再同步。");
					}
				} catch (Exception e) {
					// Only an exception thrown on this thread lands here; start clears the flag
					// again for a new run.
					hasError.set(true);
					Log.e(TAG, "同步数据失败。", e);
				}

			}
		}
		
		/**
		 * 同步地址信息
		 */
		private void synAddressData() {
			processCount.incrementAndGet();
			
			AddressRequestDto request = new AddressRequestDto();
			// Sends the last stored sync time, so the server can return only rows changed after
			// it.
			request.setBeforeUpdTime(BasicDataDao.getAppSettingValue("addressSynTime"));
			RequestKit.sendRequest(PatientUrls.COMMONUTILS_ADDRESSINFO, request,
					new BaseResponseListener(BaseApplication.i().getApplicationContext(),
							AddressResponseDto.getType()) {

						@Override
						protected void processSuccess(ResponseDto response) {
							ActiveAndroid.beginTransaction();
							try {
								AddressResponseDto bodyDto = (AddressResponseDto) response.getData();
								List<AddressResponseDto.CityData> rawResultList = bodyDto.getCityData();
								for (AddressResponseDto.CityData row : rawResultList) {
									// Operate flag 0 updates the city row; any other value deletes
									// it.
									if (row.getOperateFlag().equals("0")){
										ProvinceCityDao.update(row.getCityId(), row.getParentId(),
												row.getCityname(), row.getLevel());
									} else {
										ProvinceCityDao.delete(row.getCityId());
									}
								}
								
								// 调整最后同步时间
								BasicDataDao.update("1",
										"addressSynTime",
										bodyDto.getLatestUpdTime());
								// Reached only if every row was written; on an exception the
								// transaction ends without it, nothing is kept, and the old sync
								// time makes the next run fetch the same rows. Such an exception
								// is only logged and does not set hasError.
								ActiveAndroid.setTransactionSuccessful();
							} catch (Exception e) {
								Log.e(TAG, "数据同步异常。", e);
							} finally {
								ActiveAndroid.endTransaction();
							}

						}

						@Override
						protected void processError(Exception error) {
							// Marks the run failed, so isSyncPossible turns false and the outer
							// loop stops.
							hasError.set(true);
						}
						
						@Override
						protected void onAfterResponse() {
							// Balances the increment made before sending, so waitForProcess can
							// return.
							processCount.decrementAndGet();
						}
					});
		}
		
		/**
		 * 同步科室信息
		 */
		private void synDepartmentInfo() {
			processCount.incrementAndGet();
			
			DepartmentListRequestDto request = new DepartmentListRequestDto();
			request.setBeforeUpdTime(BasicDataDao.getAppSettingValue("departmentSynTime"));
			RequestKit.sendRequest(PatientUrls.COMMONUTILS_GETDEPARTMENTLIST, request,
					new BaseResponseListener(BaseApplication.i().getApplicationContext(),
							DepartmentListResponseDto.getType()) {

						@Override
						protected void processSuccess(ResponseDto response) {
							ActiveAndroid.beginTransaction();
							try {
								DepartmentListResponseDto bodyDto = (DepartmentListResponseDto) response.getData();
								List<DepartmentListResponseDto.Department> deps = bodyDto.getDepartmentList();
								for(DepartmentListResponseDto.Department dep : deps){
									// The operate flag goes to the DAO unchanged instead of
									// choosing between update and delete here.
									DepartmentDao.update(dep.getDepartmentId(), dep.getDepartmentName(),
											dep.getFileUrl(), dep.getDepartmentType(), dep.getOperateFlag());
								}
								ActiveAndroid.setTransactionSuccessful();
								
								// 调整最后同步时间
								BasicDataDao.update("1",
										"departmentSynTime",
										bodyDto.getLatestUpdTime());
							} catch (Exception e) {
								Log.e(TAG, "数据同步异常。", e);
							} finally {
								ActiveAndroid.endTransaction();
							}

						}

						@Override
						protected void processError(Exception error) {
							hasError.set(true);
						}
						
						@Override
						protected void onAfterResponse() {
							processCount.decrementAndGet();
						}
					});
		}
		
		/**
		 * 同步资讯类别
		 */
		private void synInformationType() {
			processCount.incrementAndGet();
			
			SysInfonewsTypeListRequestDto request = new SysInfonewsTypeListRequestDto();
			request.setBeforeUpdTime(BasicDataDao.getAppSettingValue("infoTypeSynTime"));
			RequestKit.sendRequest(ConfigURL.COMMONUTILS_GETSYSINFONEWSTYPELIST, request,
					new BaseResponseListener(BaseApplication.i().getApplicationContext(),
							SysInfonewsTypeListResponseDto.getType()) {

						@Override
						protected void processSuccess(ResponseDto response) {
							ActiveAndroid.beginTransaction();
							try {
								SysInfonewsTypeListResponseDto bodyDto = (SysInfonewsTypeListResponseDto) response.getData();
								List<SysInfonewsTypeListResponseDto.InfonewsType> deps = bodyDto.getInfonewsTypeList();
								for(SysInfonewsTypeListResponseDto.InfonewsType dep : deps){
									// Every type is stored with the fixed flag 0.
									InformationTypeDao.update(dep.getNewstypeId(), dep.getNewstypeName(),
											dep.getNewstypeDefault(), "0");
								}
								ActiveAndroid.setTransactionSuccessful();
								
								// 调整最后同步时间
								BasicDataDao.update("1",
										"infoTypeSynTime",
										bodyDto.getLatestUpdTime());
							} catch (Exception e) {
								Log.e(TAG, "数据同步异常。", e);
							} finally {
								ActiveAndroid.endTransaction();
							}

						}

						@Override
						protected void processError(Exception error) {
							hasError.set(true);
						}
						
						@Override
						protected void onAfterResponse() {
							processCount.decrementAndGet();
						}
					});
		}
		
		// Polls every 500 ms; an interrupt stops the wait early.
		private void waitForProcess() {
			while (isSyncProcessing()) {
				try {
					Log.d(TAG, "数据同步中......");
					sleep(500);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	};

	public synchronized void start() {
		setDone(false);
		hasError.set(false);
		// A live thread is kept: clearing the flags above lets its loop go on instead of starting
		// a second thread.
		if (resyncThread == null || (!resyncThread.isAlive())) {
			resyncThread = ThreadKit.go(resyncRunnable, "Sync Data" + " ("
					+ token + ")");
		}
	}

	public void stop() {
		// Only sets done; the thread sees it at its next isSyncPossible check.
		setDone(true);
	}

	private synchronized void setDone(boolean done) {
		this.done = done;
	}

	private boolean isSyncPossible() {
		return (!StringKit.isBlank(token) && !done && !hasError.get());
	}

	private boolean isSyncProcessing() {
		return (processCount.get() > 0);
	}

}
