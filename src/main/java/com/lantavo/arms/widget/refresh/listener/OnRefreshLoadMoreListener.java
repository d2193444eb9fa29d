package com.lantavo.arms.widget.refresh.listener;

/** Told of both refresh and load-more. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
