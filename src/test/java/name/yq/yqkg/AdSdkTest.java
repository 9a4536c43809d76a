/*
 * Drives the ad SDK in name.yq.yqkg under Robolectric. A JSON app list and PNG icons are written
 * under the directory that StandInServer.start returns. Each test clears KuguoAdsManager's
 * singleton, then exercises the list screen (BoutiqueActivity), the floating sprite, install
 * broadcasts, icon fetching, push service control and a missing list. setUp rewrites the list
 * before every test and the class teardown deletes it. await pumps the main looper until
 * asynchronous work lands, and shown finds the view that has replaced the loading placeholder.
 */
package name.yq.yqkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import name.yq.ui.Workspace;
import standin.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.tortebex.moonchaser.AdController;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AdSdkTest {

	/**
	 * Directory returned by StandInServer.start; ads/applist.json and ads/icons are written under
	 * it.
	 */
	private static File root;
	private Application app;
	/**
	 * A fresh singleton for each test, fetched only after setUp has cleared the static field.
	 */
	private KuguoAdsManager manager;

	/** The ad network serves a list of 20 apps and a null entry; icons for the odd ids only. */
	@BeforeClass
	public static void serve() throws Exception {
		root = StandInServer.start();
		new File(root, "ads/icons").mkdirs();
		for (int i = 1; i <= 20; i += 2) {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			// The red channel is 12 * i, so ids 1 to 19 give 12 to 228, within Color's 0-255
			// range.
			g.setColor(new java.awt.Color(12 * i, 160, 90));
			g.fillRect(0, 0, 48, 48);
			ImageIO.write(img, "png", new File(root, "ads/icons/" + i + ".png"));
		}
	}

	@AfterClass
	public static void unserve() {
		// Only the list file is removed; the icons written in serve stay under root.
		new File(root, "ads/applist.json").delete();
	}

	/**
	 * Builds the app-list JSON: a literal null entry, then 20 app objects derived from i. For
	 * example, i = 3 gives title "App 3", packageName com.example.app3, reviewCount 30, sharedId
	 * s3 and downloadUrl ads/icons/3.png.
	 */
	static String list(int style, boolean sprite) {
		StringBuilder apps = new StringBuilder("null");
		for (int i = 1; i <= 20; i++) {
			apps.append(",{\"id\":" + i + ",\"title\":\"App " + i + "\",\"packageName\":\"com.example.app" + i
					+ "\",\"description\":\"About app " + i + "\",\"tagline\":\"Fun\",\"category\":\"Game\",\"reviewCount\":"
					+ i * 10 + ",\"sharedId\":\"s" + i + "\",\"downloadUrl\":\"ads/icons/" + i + ".png\"}");
		}
		// style and sprite are written unquoted, so style 1 with sprite false gives
		// {"style":1,"sprite":false,"apps":[null,...]}.
		return "{\"style\":" + style + ",\"sprite\":" + sprite + ",\"apps\":[" + apps + "]}";
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Every test starts from style 0 with sprite true; tests that need another layout save
		// their own list through AdFiles.saveAppList.
		Files.writeString(new File(root, "ads/applist.json").toPath(), list(0, true));
		// Clears the singleton held in the private static field manager, then resets hasRequest
		// and the install listener, so getInstance is not handed the instance an earlier test left
		// behind.
		Field single = KuguoAdsManager.class.getDeclaredField("manager");
		single.setAccessible(true);
		single.set(null, null);
		KuguoAdsManager.hasRequest = false;
		KuguoAdsManager.resetOnAppInstallListener();
		manager = KuguoAdsManager.getInstance();
	}

	@After
	public void tearDown() {
		manager.recycle(app);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 times. Each pass sleeps 10 ms of real time for background threads and
		// advances the paused main looper by 20 ms. That gives about 10 s of real time and 20 s of
		// looper time in all.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Re-checks after the loop, so a condition still false after 1000 passes fails the test
		// instead of returning silently.
		assertTrue(done.getAsBoolean());
	}

	/** The view that replaced the spinner on the list screen, or null while it loads. */
	static View shown(Activity a) {
		// The content view's first child is the screen's root layout. Its second child holds the
		// list area, whose first child is a FrameLayout while the list is loading.
		ViewGroup rootLayout = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		View v = ((ViewGroup) rootLayout.getChildAt(1)).getChildAt(0);
		return v instanceof FrameLayout ? null : v;
	}

	static View open(Intent intent) throws InterruptedException {
		// setup drives the activity through to visible, but the list arrives later, so the shown
		// view is awaited.
		BoutiqueActivity a = Robolectric.buildActivity(BoutiqueActivity.class, intent).setup().get();
		await(() -> shown(a) != null);
		return shown(a);
	}

	/** Makes the package's launcher activity resolvable. */
	void launchable(String pkg) {
		// Registers an ACTION_MAIN entry limited to pkg, with activity name pkg + ".Main" (for
		// example com.example.app5.Main), which the install test later reads back as activityName.
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN, null).setPackage(pkg), ri);
	}

	@Test
	public void adControllerShowsSpriteAndOpensAppList() throws Exception {
		// AdController is given a bare Activity as its host.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		AdController.loadAd(game);
		// Waits until loadAd has set the side sprite, then expects the list to have been stored.
		await(() -> manager.kuguoSide != null);
		assertTrue(AdFiles.hasAppList(app));
		AdController.INSTANCE.showAppList(game);
		assertEquals(BoutiqueActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listShowsInKeptStyleAndTapsOpenAppOrDetails() throws Exception {
		// com.example.app3 gets both an activity and a launcher entry, so item 2 (App 3) should
		// turn installed.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.app3", "com.example.app3.Main"));
		launchable("com.example.app3");
		Workspace pages = (Workspace) open(null);
		assertTrue(AdFiles.hasAppList(app));
		// The null entry is not counted. The 20 apps split into 16 on the first grid page and 4 on
		// the second, which begins with App 17.
		assertEquals(2, pages.getChildCount());
		GridView first = (GridView) pages.getChildAt(0);
		assertEquals(16, first.getAdapter().getCount());
		assertEquals(4, ((GridView) pages.getChildAt(1)).getAdapter().getCount());
		assertEquals("App 17", ((AdInfo) ((GridView) pages.getChildAt(1)).getAdapter().getItem(0)).title);

		// Installed state is filled in asynchronously, so the tap waits for it. Index 2 is App 3,
		// clicked with id 3, and it launches the app's own activity.
		await(() -> ((AdInfo) first.getAdapter().getItem(2)).installed);
		first.performItemClick(first.getChildAt(2), 2, 3);
		assertEquals(new ComponentName("com.example.app3", "com.example.app3.Main"),
				shadowOf(app).getNextStartedActivity().getComponent());
		// App 1 is not installed, so tapping it opens MainActivity with its sharedId in the
		// sharedid extra.
		first.performItemClick(first.getChildAt(0), 0, 1);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("s1", details.getStringExtra("sharedid"));
		MainActivity m = Robolectric.buildActivity(MainActivity.class, details).setup().get();
		ViewGroup texts = (ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("App 1", ((TextView) texts.getChildAt(0)).getText().toString());
		// Two rows are expected with status 2. The lowest id among them is 1, the app whose
		// details were opened.
		Cursor c = AdFiles.getAdDatabase(app).rawQuery("SELECT id FROM ads WHERE status = ? ORDER BY id", new String[] { "2" });
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();

		// Each saved style picks a layout. Style 1 gives a ListView with one AdBannerView row per
		// app, style 2 gives a two-column GridView of AdRatingView, and style 7 gives the
		// Workspace pages again.
		AdFiles.saveAppList(app, list(1, true));
		ListView banners = (ListView) open(null);
		assertEquals(20, banners.getAdapter().getCount());
		assertTrue(banners.getAdapter().getView(0, null, banners) instanceof AdBannerView);
		AdFiles.saveAppList(app, list(2, true));
		GridView rated = (GridView) open(null);
		assertEquals(2, rated.getNumColumns());
		assertTrue(rated.getAdapter().getView(0, null, rated) instanceof AdRatingView);
		AdFiles.saveAppList(app, list(7, true));
		assertTrue(open(null) instanceof Workspace);
	}

	@Test
	public void installBroadcastMarksOnlyTheRowOfItsPackage() throws Exception {
		manager.showAppList(app);
		// The activity is built from the intent that showAppList started, so the launch path is
		// checked too.
		ListAdapter page = ((GridView) ((Workspace) open(shadowOf(app).getNextStartedActivity())).getChildAt(0)).getAdapter();
		launchable("com.example.app5");
		launchable("com.other.app");
		// A broadcast for a package outside the list must change no row. The looper is idled after
		// each broadcast so the receivers run before the next step.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
		shadowOf(Looper.getMainLooper()).idle();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app5")));
		shadowOf(Looper.getMainLooper()).idle();
		// Only index 4 (App 5) turns installed, and it takes the activity name registered by
		// launchable.
		for (int i = 0; i < page.getCount(); i++) {
			assertEquals(i == 4, ((AdInfo) page.getItem(i)).installed);
		}
		assertEquals("com.example.app5.Main", ((AdInfo) page.getItem(4)).activityName);
	}

	@Test
	public void spriteShowsAtKeptPositionAndOpensAppList() throws Exception {
		AdFiles.saveAppList(app, list(0, true));
		// The position set before showing becomes the sprite's window layout x and y.
		manager.setKuxuanPosition(30, 40);
		manager.showKuguoSprite(app, KuguoAdsManager.STYLE_KUXUAN);
		// The floating sprite appears asynchronously. With STYLE_KUXUAN only kuguoFree is set, and
		// the side sprite stays null.
		await(() -> manager.kuguoFree != null);
		SpriteView sprite = manager.kuguoFree;
		assertNotNull(sprite.getParent());
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) sprite.getLayoutParams();
		assertEquals(30, lp.x);
		assertEquals(40, lp.y);
		assertNull(manager.kuguoSide);
		sprite.performClick();
		assertEquals(BoutiqueActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Removing the sprite both detaches the view from its window and clears the field.
		manager.removeKuguoSprite(app, KuguoAdsManager.STYLE_KUXUAN);
		assertNull(manager.kuguoFree);
		assertNull(sprite.getParent());
	}

	@Test
	public void rowWithoutIconFetchesItFromNetworkAndRefreshes() throws Exception {
		AdFiles.saveAppList(app, list(1, false));
		// Id 1's icon file is absent before the list opens, so its later existence shows that the
		// row fetched it.
		File icon = AdFiles.resolve(app, "icon.png", 1);
		assertFalse(icon.exists());
		ListView rows = (ListView) open(null);
		await(() -> icon.exists() && ((AdBannerView) rows.getChildAt(0)).mIcon.getDrawable() != null);
		// The server has no 2.png, so id 2's file stays absent and its row, index 1 after the
		// skipped null, keeps no drawable.
		assertFalse(AdFiles.resolve(app, "icon.png", 2).exists());
		assertNull(((AdBannerView) rows.getChildAt(1)).mIcon.getDrawable());
	}

	@Test
	public void cooIdIsKeptAndPushModeRunsService() {
		manager.setCooId(app, "c42");
		assertEquals("c42", AdFiles.getCooId(app));
		// true starts MainService and false stops it; stopPushMessage then records one more stop.
		manager.receivePushMessage(app, true);
		assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		manager.receivePushMessage(app, false);
		assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		manager.stopPushMessage(app);
		assertNotNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void failedRequestClosesListAndKeepsNothing() throws Exception {
		// Removing the served list makes the request fail; the list screen must finish and nothing
		// may be saved.
		new File(root, "ads/applist.json").delete();
		BoutiqueActivity a = Robolectric.buildActivity(BoutiqueActivity.class).setup().get();
		await(a::isFinishing);
		assertFalse(AdFiles.hasAppList(app));
	}
}
