package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

class GetWorkListPresenter$2 implements Function<Result<GetWorkListResponse>, ObservableSource<List<GetWorkListResponse.ResultBean.SchoolWorkListBean>>> {
      final GetWorkListPresenter this$0;

      GetWorkListPresenter$2( final GetWorkListPresenter this$0) {
          this.this$0 = this$0;
      }

      @Override
      public ObservableSource<List<GetWorkListResponse.ResultBean.SchoolWorkListBean>> apply( final Result<GetWorkListResponse> result) throws Exception {
          final GetWorkListResponse getWorkListResponse = (GetWorkListResponse)result.response().body();
          List<GetWorkListResponse.ResultBean.SchoolWorkListBean> schoolWorkListBeans = new ArrayList<>();

          if (getWorkListResponse != null && getWorkListResponse.isOK()) {
              schoolWorkListBeans = getWorkListResponse.getResult().getSchoolWorkList();
              // pageIndex takes the server's schoolWorkCount.
              this$0.pageIndex =  getWorkListResponse.getResult().getSchoolWorkCount();
          }
          return Observable.just(schoolWorkListBeans);
      }
  }
