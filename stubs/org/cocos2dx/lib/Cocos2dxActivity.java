// Stand-in for the cocos2d-x engine's Java layer: an activity that shows the engine's view as
// its content. The engine itself (renderer, native side) is not part of this project.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In this stub the GL view is the content itself; the engine's activity loads its native
		// library and wraps the view in a layout with a text-input field.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
