/*
 * Registration screen built on the shared onboarding base; the four overrides give the base this
 * app's activity classes for the start, details, login and intro steps. onCreate finishes at once
 * when the application says it must go back to the launch activity after being resurrected.
 */
package cc.moov.swimming;

import android.os.Bundle;

import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.onboarding.BaseRegistrationActivity;

public class RegistrationActivity extends BaseRegistrationActivity 
{
	@Override
	public Class<?> getStartActivityClass() 
	{
		return StartActivity.class;
	}

	@Override
	public Class<?> getDetailActivityClass() 
	{
		return DetailsActivity.class;
	}
	
	@Override
	public Class<?> getLoginActivityClass() 
	{
		return LoginActivity.class;
	}

	@Override
	public Class<?> getIntroActivityClass() 
	{
		return IntroActivity.class;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		
        final MoovApplication moovApp = (MoovApplication) getApplication();
        if(moovApp.gotoLaunchActivityAfterResurrection())
        {
            finish();
        }
    }
}
