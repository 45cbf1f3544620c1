/*
 * Fills the fourteen dependency fields of a WISERManage, one from each provider it holds, as a
 * Dagger members injector. The constructor or create() stores the providers, and injectMembers()
 * then calls each provider's get() once, in a fixed order, passing the result to a static setter
 * that assigns the matching field directly. The injector keeps providers rather than objects, so
 * every injectMembers() call asks them again. Whether that yields new or shared instances depends
 * on the providers. Nothing here checks for null, so a null from a provider is stored as is.
 */
package com.valtazo.library.manager;

import com.valtazo.library.helper.WISERDisplay;
import com.valtazo.library.manager.activity.WISERActivityManage;
import com.valtazo.library.manager.biz.WISERBizManage;
import com.valtazo.library.manager.downloader.WISERDownUploadManage;
import com.valtazo.library.manager.file.WISERFileCacheManage;
import com.valtazo.library.manager.handler.WISERHandlerExecutor;
import com.valtazo.library.manager.http.WISERHttpManage;
import com.valtazo.library.manager.job.WISERJobServiceManage;
import com.valtazo.library.manager.log.WISERLogManage;
import com.valtazo.library.manager.method.WISERMethodManage;
import com.valtazo.library.manager.permission.WISERPermissionManage;
import com.valtazo.library.manager.thread.WISERThreadPoolManage;
import com.valtazo.library.manager.toast.WISERToastManage;
import com.valtazo.library.manager.ui.WISERUIManage;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the providers, so one injector can be reused for any number of WISERManage
 * instances.
 */
public final class WISERManage_MembersInjector implements MembersInjector<WISERManage> {
  /**
   * Each provider field is final and set only in the constructor; the objects themselves are
   * fetched later, at injection time.
   */
  private final Provider<WISERLogManage> logMangerProvider;

  private final Provider<WISERToastManage> toastMangerProvider;

  private final Provider<WISERHandlerExecutor> handlerExecutorProvider;

  private final Provider<WISERBizManage> bizManageProvider;

  private final Provider<WISERActivityManage> activityManageProvider;

  private final Provider<WISERDisplay> displayProvider;

  private final Provider<WISERHttpManage> httpManageProvider;

  private final Provider<WISERThreadPoolManage> threadPoolManageProvider;

  private final Provider<WISERPermissionManage> permissionManageProvider;

  private final Provider<WISERFileCacheManage> fileCacheManageProvider;

  private final Provider<WISERJobServiceManage> jobServiceManageProvider;

  private final Provider<WISERDownUploadManage> downUploadManageProvider;

  private final Provider<WISERMethodManage> methodManageProvider;

  private final Provider<WISERUIManage> uiManageProvider;

  /**
   * Every parameter has a distinct type, so passing providers in the wrong order fails to compile
   * rather than filling the wrong field.
   */
  public WISERManage_MembersInjector(Provider<WISERLogManage> logMangerProvider,
      Provider<WISERToastManage> toastMangerProvider,
      Provider<WISERHandlerExecutor> handlerExecutorProvider,
      Provider<WISERBizManage> bizManageProvider,
      Provider<WISERActivityManage> activityManageProvider, Provider<WISERDisplay> displayProvider,
      Provider<WISERHttpManage> httpManageProvider,
      Provider<WISERThreadPoolManage> threadPoolManageProvider,
      Provider<WISERPermissionManage> permissionManageProvider,
      Provider<WISERFileCacheManage> fileCacheManageProvider,
      Provider<WISERJobServiceManage> jobServiceManageProvider,
      Provider<WISERDownUploadManage> downUploadManageProvider,
      Provider<WISERMethodManage> methodManageProvider, Provider<WISERUIManage> uiManageProvider) {
    this.logMangerProvider = logMangerProvider;
    this.toastMangerProvider = toastMangerProvider;
    this.handlerExecutorProvider = handlerExecutorProvider;
    this.bizManageProvider = bizManageProvider;
    this.activityManageProvider = activityManageProvider;
    this.displayProvider = displayProvider;
    this.httpManageProvider = httpManageProvider;
    this.threadPoolManageProvider = threadPoolManageProvider;
    this.permissionManageProvider = permissionManageProvider;
    this.fileCacheManageProvider = fileCacheManageProvider;
    this.jobServiceManageProvider = jobServiceManageProvider;
    this.downUploadManageProvider = downUploadManageProvider;
    this.methodManageProvider = methodManageProvider;
    this.uiManageProvider = uiManageProvider;
  }

  /**
   * Forwards its arguments unchanged to the constructor and returns the result as the
   * MembersInjector interface, which is the form Dagger components use to hold the injector.
   */
  public static MembersInjector<WISERManage> create(
      Provider<WISERLogManage> logMangerProvider, Provider<WISERToastManage> toastMangerProvider,
      Provider<WISERHandlerExecutor> handlerExecutorProvider,
      Provider<WISERBizManage> bizManageProvider,
      Provider<WISERActivityManage> activityManageProvider, Provider<WISERDisplay> displayProvider,
      Provider<WISERHttpManage> httpManageProvider,
      Provider<WISERThreadPoolManage> threadPoolManageProvider,
      Provider<WISERPermissionManage> permissionManageProvider,
      Provider<WISERFileCacheManage> fileCacheManageProvider,
      Provider<WISERJobServiceManage> jobServiceManageProvider,
      Provider<WISERDownUploadManage> downUploadManageProvider,
      Provider<WISERMethodManage> methodManageProvider, Provider<WISERUIManage> uiManageProvider) {
    return new WISERManage_MembersInjector(logMangerProvider, toastMangerProvider, handlerExecutorProvider, bizManageProvider, activityManageProvider, displayProvider, httpManageProvider, threadPoolManageProvider, permissionManageProvider, fileCacheManageProvider, jobServiceManageProvider, downUploadManageProvider, methodManageProvider, uiManageProvider);
  }

  @Override
  public void injectMembers(WISERManage instance) {
    // The assignments run one after another with no rollback. If, for example, the fifth
    // provider's get() throws, the log, toast, handler-executor and biz fields are already set,
    // and the remaining ten keep whatever values they had before.
    injectLogManger(instance, logMangerProvider.get());
    injectToastManger(instance, toastMangerProvider.get());
    injectHandlerExecutor(instance, handlerExecutorProvider.get());
    injectBizManage(instance, bizManageProvider.get());
    injectActivityManage(instance, activityManageProvider.get());
    // The display value comes from the helper package, unlike the other managers, but it is
    // fetched and assigned the same way.
    injectDisplay(instance, displayProvider.get());
    injectHttpManage(instance, httpManageProvider.get());
    injectThreadPoolManage(instance, threadPoolManageProvider.get());
    injectPermissionManage(instance, permissionManageProvider.get());
    injectFileCacheManage(instance, fileCacheManageProvider.get());
    injectJobServiceManage(instance, jobServiceManageProvider.get());
    injectDownUploadManage(instance, downUploadManageProvider.get());
    injectMethodManage(instance, methodManageProvider.get());
    // After this line, each of the fourteen fields holds the value its provider returned during
    // this call.
    injectUiManage(instance, uiManageProvider.get());
  }

  /**
   * Each static setter writes its field directly, with no provider involved. This is how
   * injectMembers() applies its values, and it also lets a caller set one field alone without
   * touching the others.
   */
  public static void injectLogManger(WISERManage instance, WISERLogManage logManger) {
    // Direct field access from this class requires the field to be visible within the
    // com.valtazo.library.manager package, so it cannot be private.
    instance.logManger = logManger;
  }

  public static void injectToastManger(WISERManage instance, WISERToastManage toastManger) {
    instance.toastManger = toastManger;
  }

  public static void injectHandlerExecutor(WISERManage instance,
      WISERHandlerExecutor handlerExecutor) {
    instance.handlerExecutor = handlerExecutor;
  }

  public static void injectBizManage(WISERManage instance, WISERBizManage bizManage) {
    instance.bizManage = bizManage;
  }

  public static void injectActivityManage(WISERManage instance,
      WISERActivityManage activityManage) {
    instance.activityManage = activityManage;
  }

  /**
   * Like every setter here, this overwrites any existing value without checking it, so calling it
   * twice keeps only the second object.
   */
  public static void injectDisplay(WISERManage instance, WISERDisplay display) {
    instance.display = display;
  }

  public static void injectHttpManage(WISERManage instance, WISERHttpManage httpManage) {
    instance.httpManage = httpManage;
  }

  public static void injectThreadPoolManage(WISERManage instance,
      WISERThreadPoolManage threadPoolManage) {
    instance.threadPoolManage = threadPoolManage;
  }

  public static void injectPermissionManage(WISERManage instance,
      WISERPermissionManage permissionManage) {
    instance.permissionManage = permissionManage;
  }

  public static void injectFileCacheManage(WISERManage instance,
      WISERFileCacheManage fileCacheManage) {
    instance.fileCacheManage = fileCacheManage;
  }

  public static void injectJobServiceManage(WISERManage instance,
      WISERJobServiceManage jobServiceManage) {
    instance.jobServiceManage = jobServiceManage;
  }

  public static void injectDownUploadManage(WISERManage instance,
      WISERDownUploadManage downUploadManage) {
    instance.downUploadManage = downUploadManage;
  }

  public static void injectMethodManage(WISERManage instance, WISERMethodManage methodManage) {
    instance.methodManage = methodManage;
  }

  /**
   * Last setter in the sequence used by injectMembers(). Adding a new dependency to WISERManage
   * needs a field, constructor parameter, create() parameter, setter and injectMembers() line
   * added together.
   */
  public static void injectUiManage(WISERManage instance, WISERUIManage uiManage) {
    instance.uiManage = uiManage;
  }
}
