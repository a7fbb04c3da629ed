package com.syrarel.xinzan.patient;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syrarel.xinzan.patient.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches SplashActivity as the launcher would, follows it to the
 * main screen, prints the screen's texts and writes a screenshot. Run with
 * mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        settle(2000);
        View screen = main.getWindow().getDecorView();
        System.out.println("=== " + main.getClass().getSimpleName() + " ===");
        System.out.println(visibleTexts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }
}
