/*
 * Serves a tiny PNG from a local HTTP server and checks BasicLazyLoadImageView against it. The
 * view must show its default resource at once and replace it with a bitmap once the download is
 * delivered. The server starts before each test on a free port and stops after it. The test polls
 * the view while advancing the main looper.
 */
package com.obrodor.lib.imageloader.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazyLoadImageViewTest {

  /**
   * Base64 of the body the server returns for every request to /photo.png.
   */
  private static final String PNG =
      "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==";

  private HttpServer server;

  @Before
  public void startServer() throws IOException {
    // Port 0 asks the system for any free port, which is read back through getAddress when the URL
    // is built; a backlog of 0 takes the default.
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/photo.png", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        byte[] body = Base64.decode(PNG, Base64.DEFAULT);
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        // The declared length must equal the bytes written, or the exchange ends incomplete.
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        // Closing the body stream completes the exchange.
        out.close();
      }
    });
    server.start();
  }

  @After
  public void stopServer() {
    // A delay of 0 stops the server at once, freeing the port for the next test.
    server.stop(0);
  }

  @Test
  public void showsTheDefaultUntilThePictureArrivesThenThePicture() throws Exception {
    Activity activity = Robolectric.setupActivity(Activity.class);
    BasicLazyLoadImageView view = new BasicLazyLoadImageView(activity);
    int placeholder = android.R.drawable.ic_menu_camera;
    view.setDefaultResource(placeholder);
    view.loadImage("http://localhost:" + server.getAddress().getPort() + "/photo.png");
    // loadImage sets the placeholder synchronously, before any network work.
    assertEquals(placeholder, shadowOf(view.getDrawable()).getCreatedFromResId());

    // Runs at most 200 rounds, each a 20 ms real sleep for the network thread plus 100 ms of
    // looper time, and stops as soon as the drawable changes.
    for (int i = 0; i < 200 && shadowOf(view.getDrawable()).getCreatedFromResId() == placeholder; i++) {
      Thread.sleep(20);
      // ImageLoader hands responses over in batches, 100 ms after the first one.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertNotEquals(placeholder, shadowOf(view.getDrawable()).getCreatedFromResId());
    assertTrue(view.getDrawable() instanceof BitmapDrawable);
  }
}
