package com.rentenia.bmhshuihulu;

public interface GuideCallback{

	public abstract void onFinished();

}
