/*
 * Collects two sets of up to six local photos, decorationPhotos and orderPhotos, each shown in its
 * own photo grid, then compresses both and submits them with a typed service price to complete an
 * order. Each grid's listener opens either the photo picker or a preview, and picker results come
 * back through onActivityResult into the matching list. On submit, both lists are joined in a
 * fixed order and compressed in one batch. The output is then split back by index and passed to
 * upLoad, which on a 200 reply broadcasts a refresh action and closes the screen.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.zxy.tiny.Tiny
import com.zxy.tiny.callback.FileBatchCallback
import jmy.mylibrary.widget.KyushuRecyclerview
import kotlinx.android.synthetic.main.activity_submit_car.*
import me.iwf.photopicker.PhotoPicker
import me.iwf.photopicker.PhotoPreview
import okhttp3.Call

class SubmitCarActivity : BaseBlackActivity() {

    /**
     * Upper limit on photos per set, applied to both grids and to each picker launch.
     */
    val MAX = 6
    /**
     * Local paths of the chosen decoration photos; the whole list is replaced when the picker
     * returns, and single items are removed in place on delete.
     */
    var decorationPhotos = arrayListOf<String>()
    var orderPhotos = arrayListOf<String>()
    /**
     * Read from the starting bundle in initView; stays -1 when the bundle lacks it and is then
     * sent to the server as "-1".
     */
    var orderId = -1

    override fun getContentView(): Int {
        return R.layout.activity_submit_car
    }

    override fun initView() {
        setBack()
        setTitle("交车清单")

        orderId = bundle.getInt("orderId", -1)

        rv1.setMAX(MAX)
        rv1.setListener(object : KyushuRecyclerview.OnSelectImageItemClickListener {
            override fun onDeleteClick(position: Int) {
                // Keeps the list in step with the grid, so the indices used for preview and the
                // size check below match what is shown.
                decorationPhotos.removeAt(position)
            }

            override fun onItemClick(position: Int) {
                // A position equal to the list size is the slot after the last photo, so it opens
                // the picker seeded with the current selection; any lower position previews the
                // photo at that index.
                if (position == decorationPhotos.size) {
                    // Request code 233 routes the picker result back into decorationPhotos in
                    // onActivityResult.
                    PhotoPicker.builder()
                            .setPhotoCount(MAX)
                            .setSelected(decorationPhotos)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(this@SubmitCarActivity, 233)
                } else {
                    // Preview only, with delete turned off, so the list changes only through
                    // onDeleteClick and the picker.
                    PhotoPreview.builder()
                            .setPhotos(decorationPhotos)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(this@SubmitCarActivity)
                }
            }

        })

        rv2.setMAX(MAX)
        // Mirrors the rv1 setup, but every action works on orderPhotos.
        rv2.setListener(object : KyushuRecyclerview.OnSelectImageItemClickListener {
            override fun onDeleteClick(position: Int) {
                orderPhotos.removeAt(position)
            }

            override fun onItemClick(position: Int) {
                if (position == orderPhotos.size) {
                    // Request code 234 routes the picker result into orderPhotos; it must differ
                    // from the code of decorationPhotos.
                    PhotoPicker.builder()
                            .setPhotoCount(MAX)
                            .setSelected(orderPhotos)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(this@SubmitCarActivity, 234)
                } else {
                    PhotoPreview.builder()
                            .setPhotos(orderPhotos)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(this@SubmitCarActivity)
                }
            }
        })

        submit.setOnClickListener {
            // Decoration photos are checked first, so if both sets are empty only the decoration
            // message shows.
            if (decorationPhotos.isEmpty()) {
                showToast("装潢确认单不能为空")
            } else if (orderPhotos.isEmpty()) {
                showToast("交车确认单不能为空")
            } else {
                var compressOptions = Tiny.FileCompressOptions()

                // The order matters: decorationPhotos paths come first, then orderPhotos. The
                // compressed output is split back by index on that basis.
                var list = ArrayList<String>()
                list.addAll(decorationPhotos)
                list.addAll(orderPhotos)
                Tiny.getInstance().source(getImages(list)).batchAsFile().withOptions(compressOptions).batchCompress(object : FileBatchCallback {
                    override fun callback(isSuccess: Boolean, outfile: Array<out String>?) {
                        if (isSuccess) {
                            // The batch must return one path per input; a null or shorter result
                            // is treated as a failure rather than pairing the wrong files.
                            if (outfile != null && outfile.size == list.size) {
                                var decorationImages = ArrayList<String>()
                                var orderImages = ArrayList<String>()
                                // With 2 decoration and 3 order photos, outfile indices 0..1 go to
                                // decorationImages and 2..4 go to orderImages.
                                for (i in 0..decorationPhotos.size - 1) {
                                    decorationImages.add(outfile[i])
                                }
                                for (i in decorationPhotos.size..decorationPhotos.size + orderPhotos.size - 1) {
                                    orderImages.add(outfile[i])
                                }
                                upLoad(decorationImages, orderImages)
                            } else {
                                showToast("上传失败")
                            }
                        } else {
                            showToast("上传失败")
                        }
                    }

                })
            }
        }
    }

    /**
     * Sends the compressed file paths of both photo sets with the service price.
     */
    fun upLoad(decorationImages: ArrayList<String>, orderImages: ArrayList<String>) {
        // orderId is sent as text, and the service price is sent exactly as typed in the
        // service_price field.
        OrderApi.complete(orderId.toString(),
                decorationImages,
                orderImages,
                service_price.text.toString(),
                object : APIResponseProgressCallback<String>(this, String::class.java) {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        showToast("网络错误")
                    }

                    override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                        // A null response shows nothing and leaves the screen open.
                        if (response != null) {
                            when (response.code) {
                                200 -> {
                                    showToast("交车成功")

                                    // Lets other screens listening for this action reload their
                                    // order data before this one closes.
                                    sendBroadcast(Intent().setAction("com.aichezaixian.refresh_order"))

                                    finish()
                                }
                                else -> {
                                    showToast("网络错误")
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Copies the list element by element into a fixed-size array in the same order, the form
     * passed to Tiny's source; an empty list yields an empty array.
     */
    fun getImages(data: ArrayList<String>):Array<String?>{
        val images = arrayOfNulls<String>(data.size)
        for (i in 0..data.size - 1) {
            images[i] = data[i]
        }
        return images
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled picks leave both lists untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 233 && data != null) {
                // The list is replaced rather than merged, because the picker was seeded with the
                // current selection and returns the full new set.
                decorationPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
                rv1.setData(decorationPhotos)
            }
            if (requestCode == 234 && data != null) {
                orderPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
                rv2.setData(orderPhotos)
            }
        }
    }
}
