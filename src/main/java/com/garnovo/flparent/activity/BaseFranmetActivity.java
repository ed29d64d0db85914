package com.garnovo.flparent.activity;

/**
 * Base of the screens that host fragments (view pagers of BaseFrament pages, chat screens).
 * BaseActivity is already a support FragmentActivity, so these screens share its title bar,
 * request, progress, picture and push-broadcast handling; the fragments they host make their own
 * requests through BaseFrament and read the WM address and ssk from this activity.
 */
public class BaseFranmetActivity extends BaseActivity {
}
