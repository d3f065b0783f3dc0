/*
 * Fills caller-supplied collections with name-only tables of the program's dependency-injection
 * points, by overriding the fill methods of com.google.inject.AnnotationDatabase. The field and
 * constructor tables are nested maps: the outer key is an annotation's fully qualified name, the
 * inner key is the binary name of a class using it, and the value is a set of field names or
 * constructor signatures. The other two methods add class names to plain sets: one lists classes
 * that contain injection points, the other lists types that can be injected. The class keeps no
 * state and each method only adds to the collection it receives, so the methods do not depend on
 * each other or on call order.
 */
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Every entry is a literal string, so a renamed or moved class, field or constructor parameter has
 * to be updated here by hand. No type check links these names to the real classes.
 */
public class AnnotationDatabaseImpl extends com.google.inject.AnnotationDatabase{
	/**
	 * The outer map is the caller's, and it is changed in place. The method takes three passes,
	 * one each for InjectExtra, Inject and InjectView. Each pass reuses or creates that
	 * annotation's inner map, then puts one field-name set per class.
	 */
	@Override
	public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet){
		// The key is the annotation's fully qualified name as a string, so it has to match,
		// character for character, whatever name the caller uses for lookups.
		String annotationClassName = "roboguice.inject.InjectExtra";
		// If the caller already stored a map for this annotation, the new entries are added to it
		// instead of replacing it. Class keys that are not repeated below keep their existing
		// sets.
		Map<String, Set<String>> mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
		if(mapClassWithInjectionNameToFieldSet == null){
			mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
		}
		
		// Each class gets a fresh HashSet. Field names are plain member names with no owner
		// prefix, and a repeated add would be ignored by the set.
		Set<String> courseHandoutExtraFields = new HashSet<String>();
		courseHandoutExtraFields.add("courseData");
		// Map.put replaces any set already stored for this class under this annotation. The fields
		// listed here are not merged with earlier ones; they become the whole list for the class.
		mapClassWithInjectionNameToFieldSet.put("com.renrefen.agronomy.view.CourseHandoutFragment", courseHandoutExtraFields);
		
		// The same local string is reused for the next annotation. The inner map is fetched again
		// with this new key, so entries from the InjectExtra pass stay separate from the Inject
		// entries.
		annotationClassName = "com.google.inject.Inject";
		// This is the same get-or-create step as in the first pass. A null from get means no
		// Inject entries existed yet, and the new map is stored before it is filled, so later puts
		// reach the caller's structure.
		Map<String, Set<String>> mapClassWithInjectionNameToInjectFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
		if(mapClassWithInjectionNameToInjectFieldSet == null){
			mapClassWithInjectionNameToInjectFieldSet = new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToInjectFieldSet);
		}
		
		// One class can list several fields. Here MyCoursesListFragment has two, environment and
		// loginPrefs, in one set under the Inject key.
		Set<String> myCoursesListFragmentFields = new HashSet<String>();
		myCoursesListFragmentFields.add("environment");
		myCoursesListFragmentFields.add("loginPrefs");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.view.MyCoursesListFragment", myCoursesListFragmentFields);
		
		// This is the largest set in the method, with ten Inject field names for EdxEnvironment.
		// Because a HashSet is used, the listed order has no meaning.
		Set<String> edxEnvironmentFields = new HashSet<String>();
		edxEnvironmentFields.add("downloadManager");
		edxEnvironmentFields.add("database");
		edxEnvironmentFields.add("router");
		edxEnvironmentFields.add("notificationDelegate");
		edxEnvironmentFields.add("eventBus");
		edxEnvironmentFields.add("loginPrefs");
		edxEnvironmentFields.add("analyticsRegistry");
		edxEnvironmentFields.add("storage");
		edxEnvironmentFields.add("userPrefs");
		edxEnvironmentFields.add("config");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.core.EdxEnvironment", edxEnvironmentFields);
		
		// The field name "ignored" is stored as written, like any other name. Nothing in this
		// method treats it differently.
		Set<String> roboAppCompatActivityFields = new HashSet<String>();
		roboAppCompatActivityFields.add("ignored");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.base.RoboAppCompatActivity", roboAppCompatActivityFields);
		
		Set<String> customCacheQueryInterceptorFields = new HashSet<String>();
		customCacheQueryInterceptorFields.add("cacheManager");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.http.interceptor.CustomCacheQueryInterceptor", customCacheQueryInterceptorFields);
		
		Set<String> userServiceProviderFields = new HashSet<String>();
		userServiceProviderFields.add("retrofit");
		// Nested classes use the binary form with '$' (UserService$Provider), the same format
		// Class.getName returns. A dotted form would be a different key and would not match.
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.user.UserService$Provider", userServiceProviderFields);
		
		Set<String> baseFragmentActivityFields = new HashSet<String>();
		baseFragmentActivityFields.add("environment");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.base.BaseFragmentActivity", baseFragmentActivityFields);
		
		Set<String> routerFields = new HashSet<String>();
		routerFields.add("loginAPI");
		routerFields.add("loginPrefs");
		routerFields.add("storage");
		routerFields.add("config");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.view.Router", routerFields);
		
		Set<String> courseAPIFields = new HashSet<String>();
		courseAPIFields.add("config");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.course.CourseAPI", courseAPIFields);
		
		Set<String> errorHandlingOkCallbackFields = new HashSet<String>();
		errorHandlingOkCallbackFields.add("gson");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.http.callback.ErrorHandlingOkCallback", errorHandlingOkCallbackFields);
		
		Set<String> browserUtilFields = new HashSet<String>();
		browserUtilFields.add("environment");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.util.BrowserUtil", browserUtilFields);
		
		Set<String> discussionServiceProviderFields = new HashSet<String>();
		discussionServiceProviderFields.add("retrofit");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.discussion.DiscussionService$Provider", discussionServiceProviderFields);
		
		Set<String> appUpdateUtilsFields = new HashSet<String>();
		appUpdateUtilsFields.add("config");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.util.AppUpdateUtils", appUpdateUtilsFields);
		
		Set<String> downloadEntryFields = new HashSet<String>();
		downloadEntryFields.add("environment");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.model.db.DownloadEntry", downloadEntryFields);
		
		Set<String> loginServiceProviderFields = new HashSet<String>();
		loginServiceProviderFields.add("retrofit");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.authentication.LoginService$Provider", loginServiceProviderFields);
		
		Set<String> trainingDashboardActivityFields = new HashSet<String>();
		trainingDashboardActivityFields.add("analyticsRegistry");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.view_custom.TrainingDashboardActivity", trainingDashboardActivityFields);
		
		// RetrofitProvider$Impl lists three fields, so a lookup for this class and the Inject
		// annotation returns a set of size three: gson, config and clientProvider.
		Set<String> retrofitProviderImplFields = new HashSet<String>();
		retrofitProviderImplFields.add("gson");
		retrofitProviderImplFields.add("config");
		retrofitProviderImplFields.add("clientProvider");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.http.provider.RetrofitProvider$Impl", retrofitProviderImplFields);
		
		Set<String> callUtilFields = new HashSet<String>();
		callUtilFields.add("gson");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.http.util.CallUtil", callUtilFields);
		
		Set<String> userAPIFields = new HashSet<String>();
		userAPIFields.add("userService");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.user.UserAPI", userAPIFields);
		
		Set<String> mediaConsentUtilsFields = new HashSet<String>();
		mediaConsentUtilsFields.add("config");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.util.MediaConsentUtils", mediaConsentUtilsFields);
		
		Set<String> okHttpClientProviderImplFields = new HashSet<String>();
		okHttpClientProviderImplFields.add("context");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.http.provider.OkHttpClientProvider$Impl", okHttpClientProviderImplFields);
		
		Set<String> mainApplicationFields = new HashSet<String>();
		mainApplicationFields.add("analyticsRegistry");
		mainApplicationFields.add("config");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.base.MainApplication", mainApplicationFields);
		
		Set<String> iDatabaseImplFields = new HashSet<String>();
		iDatabaseImplFields.add("loginPrefs");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.module.db.impl.IDatabaseImpl", iDatabaseImplFields);
		
		Set<String> storageFields = new HashSet<String>();
		storageFields.add("pref");
		storageFields.add("loginPrefs");
		storageFields.add("context");
		storageFields.add("dm");
		storageFields.add("api");
		storageFields.add("config");
		storageFields.add("db");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.module.storage.Storage", storageFields);
		
		Set<String> networkConnectivityReceiverFields = new HashSet<String>();
		networkConnectivityReceiverFields.add("environment");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.receivers.NetworkConnectivityReceiver", networkConnectivityReceiverFields);
		
		Set<String> courseServiceProviderFields = new HashSet<String>();
		courseServiceProviderFields.add("retrofitProvider");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.course.CourseService$Provider", courseServiceProviderFields);
		
		// CourseHandoutFragment already has an entry under InjectExtra with courseData. This set
		// goes into the separate Inject inner map, so the two do not overwrite each other.
		Set<String> courseHandoutInjectFields = new HashSet<String>();
		courseHandoutInjectFields.add("environment");
		courseHandoutInjectFields.add("okHttpClientProvider");
		courseHandoutInjectFields.add("analyticsRegistry");
		// The same class key can appear in more than one annotation's inner map. After this put,
		// CourseHandoutFragment is found under three annotations, because the InjectView pass
		// below adds it again.
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.view.CourseHandoutFragment", courseHandoutInjectFields);
		
		Set<String> downloadSpeedServiceFields = new HashSet<String>();
		downloadSpeedServiceFields.add("okHttpClientProvider");
		downloadSpeedServiceFields.add("analyticsRegistry");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.services.DownloadSpeedService", downloadSpeedServiceFields);
		
		Set<String> accountDataUpdatedCallbackFields = new HashSet<String>();
		accountDataUpdatedCallbackFields.add("loginPrefs");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.user.UserAPI$AccountDataUpdatedCallback", accountDataUpdatedCallbackFields);
		
		Set<String> linearLayoutManagerProviderFields = new HashSet<String>();
		linearLayoutManagerProviderFields.add("context");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.core.LinearLayoutManagerProvider", linearLayoutManagerProviderFields);
		
		Set<String> discussionTextUtilsFields = new HashSet<String>();
		discussionTextUtilsFields.add("config");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.discussion.DiscussionTextUtils", discussionTextUtilsFields);
		
		Set<String> coursesAsyncLoaderFields = new HashSet<String>();
		coursesAsyncLoaderFields.add("environment");
		coursesAsyncLoaderFields.add("loginPrefs");
		coursesAsyncLoaderFields.add("api");
		coursesAsyncLoaderFields.add("config");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.loader.CoursesAsyncLoader", coursesAsyncLoaderFields);
		
		Set<String> iDownloadManagerImplFields = new HashSet<String>();
		iDownloadManagerImplFields.add("dm");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.module.download.IDownloadManagerImpl", iDownloadManagerImplFields);
		
		Set<String> courseDashboardFragmentFields = new HashSet<String>();
		courseDashboardFragmentFields.add("environment");
		courseDashboardFragmentFields.add("analyticsRegistry");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.view.CourseDashboardFragment", courseDashboardFragmentFields);
		
		Set<String> urlInterceptorWebViewClientFields = new HashSet<String>();
		urlInterceptorWebViewClientFields.add("config");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.view.custom.URLInterceptorWebViewClient", urlInterceptorWebViewClientFields);
		
		Set<String> navigationFragmentFields = new HashSet<String>();
		navigationFragmentFields.add("environment");
		navigationFragmentFields.add("loginPrefs");
		navigationFragmentFields.add("config");
		navigationFragmentFields.add("userService");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.view.NavigationFragment", navigationFragmentFields);
		
		Set<String> profileImageUpdatedCallbackFields = new HashSet<String>();
		profileImageUpdatedCallbackFields.add("loginPrefs");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.user.UserAPI$ProfileImageUpdatedCallback", profileImageUpdatedCallbackFields);
		
		Set<String> nativeFindCoursesFragmentFields = new HashSet<String>();
		nativeFindCoursesFragmentFields.add("courseAPI");
		nativeFindCoursesFragmentFields.add("environment");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.view.dialog.NativeFindCoursesFragment", nativeFindCoursesFragmentFields);
		
		Set<String> edxCookieManagerFields = new HashSet<String>();
		edxCookieManagerFields.add("loginService");
		edxCookieManagerFields.add("config");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.services.EdxCookieManager", edxCookieManagerFields);
		
		Set<String> runtimeApplicationFields = new HashSet<String>();
		runtimeApplicationFields.add("extensionRegistry");
		mapClassWithInjectionNameToInjectFieldSet.put("com.renrefen.agronomy.base.RuntimeApplication", runtimeApplicationFields);
		
		// This is the third and last pass, for view fields. It follows the same get-or-create
		// pattern, and the result is stored under the InjectView annotation name.
		annotationClassName = "roboguice.inject.InjectView";
		Map<String, Set<String>> mapClassWithInjectViewFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
		if(mapClassWithInjectViewFieldSet == null){
			mapClassWithInjectViewFieldSet = new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectViewFieldSet);
		}
		
		// These names are fields of CourseHandoutFragment marked with InjectView. They are kept
		// apart from its extra and Inject fields because each annotation has its own inner map.
		Set<String> courseHandoutViewFields = new HashSet<String>();
		courseHandoutViewFields.add("webview");
		courseHandoutViewFields.add("errorTextView");
		mapClassWithInjectViewFieldSet.put("com.renrefen.agronomy.view.CourseHandoutFragment", courseHandoutViewFields);
		
		// BaseSingleFragmentActivity has view fields only. Under Inject it has no entry here, so a
		// lookup in that inner map returns null unless the caller supplied one.
		Set<String> baseSingleFragmentActivityFields = new HashSet<String>();
		baseSingleFragmentActivityFields.add("centerMessageBox");
		baseSingleFragmentActivityFields.add("progressSpinner");
		baseSingleFragmentActivityFields.add("offlineBar");
		mapClassWithInjectViewFieldSet.put("com.renrefen.agronomy.base.BaseSingleFragmentActivity", baseSingleFragmentActivityFields);
		
		Set<String> myCoursesListActivityFields = new HashSet<String>();
		myCoursesListActivityFields.add("coordinatorLayout");
		mapClassWithInjectViewFieldSet.put("com.renrefen.agronomy.view.MyCoursesListActivity", myCoursesListActivityFields);
		
	}
	
	/**
	 * This method adds nothing. The caller's map comes back exactly as it was passed in, so no
	 * annotated methods are recorded here for any annotation.
	 */
	@Override
	public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet){
	}
	
	/**
	 * This method fills constructor signatures under the Inject annotation only. It uses the same
	 * get-or-create step on the outer map as the field method, with one set per class.
	 */
	@Override
	public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet){
		// No other annotation name is filled in this method, so the caller's map gains at most one
		// inner map here.
		String annotationClassName = "com.google.inject.Inject";
		Map<String, Set<String>> mapClassWithInjectionNameToConstructorSet = mapAnnotationToMapClassWithInjectionNameToConstructorsSet.get(annotationClassName);
		if(mapClassWithInjectionNameToConstructorSet == null){
			mapClassWithInjectionNameToConstructorSet = new HashMap<String, Set<String>>();
			mapAnnotationToMapClassWithInjectionNameToConstructorsSet.put(annotationClassName, mapClassWithInjectionNameToConstructorSet);
		}
		
		Set<String> loginAPIConstructors = new HashSet<String>();
		// The signature format is "<init>" followed by each parameter's fully qualified type,
		// joined by colons in declaration order. This LoginAPI constructor therefore has six
		// parameters, from LoginService through Gson. Changing the order or any type of those
		// parameters requires the same change to this string.
		loginAPIConstructors.add("<init>:com.renrefen.agronomy.authentication.LoginService:com.renrefen.agronomy.util.Config:com.renrefen.agronomy.module.prefs.LoginPrefs:com.renrefen.agronomy.module.analytics.AnalyticsRegistry:com.renrefen.agronomy.module.notification.NotificationDelegate:com.google.gson.Gson");
		mapClassWithInjectionNameToConstructorSet.put("com.renrefen.agronomy.authentication.LoginAPI", loginAPIConstructors);
		
		Set<String> loginPrefsConstructors = new HashSet<String>();
		// "<init>:android.content.Context" describes a constructor with exactly one parameter, of
		// type Context. The same one-parameter signature is used below for IDownloadManagerImpl,
		// Config and CacheManager.
		loginPrefsConstructors.add("<init>:android.content.Context");
		mapClassWithInjectionNameToConstructorSet.put("com.renrefen.agronomy.module.prefs.LoginPrefs", loginPrefsConstructors);
		
		Set<String> iDownloadManagerImplConstructors = new HashSet<String>();
		iDownloadManagerImplConstructors.add("<init>:android.content.Context");
		mapClassWithInjectionNameToConstructorSet.put("com.renrefen.agronomy.module.download.IDownloadManagerImpl", iDownloadManagerImplConstructors);
		
		Set<String> configConstructors = new HashSet<String>();
		configConstructors.add("<init>:android.content.Context");
		mapClassWithInjectionNameToConstructorSet.put("com.renrefen.agronomy.util.Config", configConstructors);
		
		Set<String> courseAPIConstructors = new HashSet<String>();
		// The constructor has two parameters, CourseService then UserPrefs. The class name used as
		// the key, CourseAPI, also has field entries under Inject in the field method.
		courseAPIConstructors.add("<init>:com.renrefen.agronomy.course.CourseService:com.renrefen.agronomy.module.prefs.UserPrefs");
		mapClassWithInjectionNameToConstructorSet.put("com.renrefen.agronomy.course.CourseAPI", courseAPIConstructors);
		
		Set<String> userPrefsConstructors = new HashSet<String>();
		// UserPrefs and IDatabaseImpl have the same signature shape: Context first, then
		// LoginPrefs. Each keeps its own set under its own class key.
		userPrefsConstructors.add("<init>:android.content.Context:com.renrefen.agronomy.module.prefs.LoginPrefs");
		mapClassWithInjectionNameToConstructorSet.put("com.renrefen.agronomy.module.prefs.UserPrefs", userPrefsConstructors);
		
		Set<String> iDatabaseImplConstructors = new HashSet<String>();
		iDatabaseImplConstructors.add("<init>:android.content.Context:com.renrefen.agronomy.module.prefs.LoginPrefs");
		mapClassWithInjectionNameToConstructorSet.put("com.renrefen.agronomy.module.db.impl.IDatabaseImpl", iDatabaseImplConstructors);
		
		Set<String> cacheManagerConstructors = new HashSet<String>();
		cacheManagerConstructors.add("<init>:android.content.Context");
		mapClassWithInjectionNameToConstructorSet.put("com.renrefen.agronomy.http.cache.CacheManager", cacheManagerConstructors);
		
	}
	
	/**
	 * Only adds class names to the caller's set. A HashSet ignores a name that is already there,
	 * so calling this more than once, or with a set that has entries, adds no duplicates.
	 */
	@Override
	public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet){
		// Membership here does not follow from the two maps. Some names listed, such as the
		// WebView classes, appear in neither the field map nor the constructor map. Others, such
		// as Config and LoginPrefs, appear only in the constructor map.
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.core.EdxEnvironment");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.base.RoboAppCompatActivity");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.user.UserService$Provider");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.base.BaseFragmentActivity");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.course.CourseAPI");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.http.callback.ErrorHandlingOkCallback");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewQuestions");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.discussion.DiscussionService$Provider");
		// Several names here come from a package other than the one most classes use. The strings
		// are taken exactly as given, and no package prefix is assumed.
		classesContainingInjectionPointsSet.add("com.renrefen.my_account.WebViewMyProfile");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.model.db.DownloadEntry");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewRenreFenTV");
		classesContainingInjectionPointsSet.add("com.renrefen.my_account.WebViewMarketPrices");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.authentication.LoginService$Provider");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.TrainingDashboardActivity");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.http.cache.CacheManager");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.http.provider.RetrofitProvider$Impl");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.http.util.CallUtil");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.user.UserAPI");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewTrianingOutLine");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewTrianingActivity");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view.CourseInfoActivity");
		classesContainingInjectionPointsSet.add("com.renrefen.my_account.WebViewMyStories");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.http.provider.OkHttpClientProvider$Impl");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.base.BaseSingleFragmentActivity");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.util.Config");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view.MyCoursesListActivity");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewTrianingHandouts");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewStories");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.module.db.impl.IDatabaseImpl");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view.CourseHandoutFragment");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.course.CourseService$Provider");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view.WebViewFindCoursesActivity");
		classesContainingInjectionPointsSet.add("com.renrefen.my_account.WebViewMyInputs");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.user.UserAPI$AccountDataUpdatedCallback");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.core.LinearLayoutManagerProvider");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.discussion.DiscussionTextUtils");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.loader.CoursesAsyncLoader");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewBecomeBuyer");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.module.download.IDownloadManagerImpl");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view.CourseDashboardFragment");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view.custom.URLInterceptorWebViewClient");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.module.prefs.UserPrefs");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.user.UserAPI$ProfileImageUpdatedCallback");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.services.EdxCookieManager");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view.MyCoursesListFragment");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.http.interceptor.CustomCacheQueryInterceptor");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewBecomePrefessional");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewDiseaseOutbreak");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewMarkets");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewTrianingAnnouncements");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view.Router");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.util.BrowserUtil");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewReportDiseaseOutBreaks");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.util.AppUpdateUtils");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.authentication.LoginAPI");
		classesContainingInjectionPointsSet.add("com.renrefen.my_account.WebViewMyProduce");
		classesContainingInjectionPointsSet.add("com.renrefen.my_account.WebViewMyCommodities");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewTrainingDiscussion");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.util.MediaConsentUtils");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.base.MainApplication");
		classesContainingInjectionPointsSet.add("com.renrefen.my_account.WebViewMyVap");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.module.storage.Storage");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.receivers.NetworkConnectivityReceiver");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewMarketPrices");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.services.DownloadSpeedService");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.module.prefs.LoginPrefs");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view.NavigationFragment");
		classesContainingInjectionPointsSet.add("com.renrefen.my_account.WebViewMyQuestions");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view.dialog.NativeFindCoursesFragment");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.view_custom.WebViewFindProfessional");
		classesContainingInjectionPointsSet.add("com.renrefen.agronomy.base.RuntimeApplication");
	}
	
	/**
	 * Adds the names of types that can be injected, including interfaces such as IStorage,
	 * IDatabase and IEdxEnvironment, next to concrete library types. As in the other methods, only
	 * additions are made to the caller's set.
	 */
	@Override
	public void fillBindableClasses(HashSet<String> injectedClasses){
		injectedClasses.add("com.renrefen.agronomy.view.ExtensionRegistry");
		// Both platform and library types are listed by their fully qualified names, the same way
		// as the program's own classes. The set does not record where a name comes from.
		injectedClasses.add("android.content.Context");
		injectedClasses.add("android.support.design.widget.CoordinatorLayout");
		injectedClasses.add("de.greenrobot.event.EventBus");
		injectedClasses.add("android.widget.ProgressBar");
		injectedClasses.add("com.renrefen.agronomy.view.Router");
		injectedClasses.add("com.renrefen.agronomy.course.CourseAPI");
		injectedClasses.add("com.renrefen.agronomy.module.storage.IStorage");
		injectedClasses.add("com.renrefen.agronomy.module.db.IDatabase");
		injectedClasses.add("com.renrefen.agronomy.user.UserService");
		injectedClasses.add("com.renrefen.agronomy.model.api.EnrolledCoursesResponse");
		injectedClasses.add("roboguice.inject.ContentViewListener");
		injectedClasses.add("com.renrefen.agronomy.module.analytics.AnalyticsRegistry");
		injectedClasses.add("com.renrefen.agronomy.module.notification.NotificationDelegate");
		injectedClasses.add("com.google.gson.Gson");
		injectedClasses.add("com.renrefen.agronomy.authentication.LoginAPI");
		// The view types View, WebView, TextView, ProgressBar and CoordinatorLayout are the
		// declared types of the fields registered under InjectView in the field method.
		injectedClasses.add("android.view.View");
		injectedClasses.add("android.webkit.WebView");
		injectedClasses.add("com.renrefen.agronomy.module.download.IDownloadManager");
		injectedClasses.add("com.renrefen.agronomy.http.cache.CacheManager");
		injectedClasses.add("com.renrefen.agronomy.http.provider.OkHttpClientProvider");
		injectedClasses.add("com.renrefen.agronomy.util.Config");
		injectedClasses.add("com.renrefen.agronomy.http.provider.RetrofitProvider");
		injectedClasses.add("retrofit2.Retrofit");
		injectedClasses.add("com.renrefen.agronomy.authentication.LoginService");
		injectedClasses.add("android.app.DownloadManager");
		injectedClasses.add("com.renrefen.agronomy.core.IEdxEnvironment");
		injectedClasses.add("android.widget.TextView");
		injectedClasses.add("com.renrefen.agronomy.module.prefs.LoginPrefs");
		injectedClasses.add("com.renrefen.agronomy.module.prefs.UserPrefs");
		injectedClasses.add("com.renrefen.agronomy.course.CourseService");
		// This and the next entry are the only ones that depend on state. Each FragmentManager
		// name is added only when the matching static flag in FragmentUtil is true at the time of
		// the call, so the set can end up with both, one or neither.
		if (FragmentUtil.hasNative)
		    injectedClasses.add("android.app.FragmentManager");
		// This check is independent of the native check above. With both flags true, both
		// FragmentManager names are added, and the set treats them as two distinct strings.
		if (FragmentUtil.hasSupport)
		    injectedClasses.add("android.support.v4.app.FragmentManager");
	}
}
