package com.galneza.module;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.Toast;

/**
 * Base of the SDK's pages: each page is shown in its screen's content view.
 */
public class BaseFragment
		extends Fragment
{
	/**
	 * Skipped when the page is detached, where getActivity() is null.
	 */
	public void showToast(String message)
	{
		if (getActivity() != null)
		{
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	// Hides this page and shows the given one; with addToBackStack the back key brings this page back.
	public void showFragment(Fragment fragment, boolean addToBackStack)
	{
		FragmentTransaction transaction = getFragmentManager().beginTransaction().hide(this);
		// An added page is shown again, because adding a fragment that is already added throws.
		if (fragment.isAdded())
		{
			transaction.show(fragment);
		}
		else
		{
			transaction.add(android.R.id.content, fragment);
		}
		if (addToBackStack)
		{
			transaction.addToBackStack(null);
		}
		// Allowing state loss keeps this from throwing after the activity saved its state; the
		// change is then lost if that state is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Finishes the whole host activity, not only this page.
	 */
	public void close()
	{
		if (getActivity() != null)
		{
			getActivity().finish();
		}
	}
}
