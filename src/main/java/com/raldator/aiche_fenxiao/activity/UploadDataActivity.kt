/*
 * Lets the user attach purchase-contract, ID-card and other photos to an order, then compresses
 * the newly picked ones and uploads them along with the names of server photos to remove. Each
 * category keeps three lists: server pictures (Net), locally picked paths (Local) and the combined
 * list the grid shows (Show), where Net URLs come before Local paths. Picker results arrive in
 * onActivityResult and rebuild Show, while deletions edit Show plus the matching Net or Local
 * list. Submitting validates, then upLoadData compresses and upload posts; on success the screen
 * finishes and opens the next step.
 */
package com.raldator.aiche_fenxiao.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.CarOrderDetail
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.zxy.tiny.Tiny
import com.zxy.tiny.callback.FileBatchCallback
import jmy.mylibrary.widget.KyushuRecyclerview
import kotlinx.android.synthetic.main.activity_upload_data.*
import me.iwf.photopicker.PhotoPicker
import me.iwf.photopicker.PhotoPreview
import okhttp3.Call

class UploadDataActivity : BaseBlackActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_upload_data
    }

    /**
     * Non-null only when editing an existing order; it decides the title, the skip button and
     * whether server pictures are preloaded.
     */
    var carOrderDetail:CarOrderDetail? = null
    /**
     * Local file paths chosen in the picker for each category; each list is replaced wholesale
     * when a picker result comes back.
     */
    var listContractsLocal = ArrayList<String>()
    var listCardsLocal = ArrayList<String>()
    var listOthersLocal = ArrayList<String>()
    // 要删除的服务器图片名称
    var listDelete = ArrayList<String>()
    // 显示用：服务器图片地址在前，本地图片在后
    var listContractsShow = ArrayList<String>()
    var listCardsShow = ArrayList<String>()
    var listOthersShow = ArrayList<String>()

    /**
     * Server pictures per category, in the same order as the URLs at the front of the matching
     * Show list, so a Show index below the Net size is also a Net index.
     */
    var listContractsNet = ArrayList<CarOrderDetail.PicsBean>()
    var listCardsNet = ArrayList<CarOrderDetail.PicsBean>()
    var listOthersNet = ArrayList<CarOrderDetail.PicsBean>()

    /**
     * Per-category limits on total pictures, server plus local: 3 contracts, 2 ID cards and 3
     * others. They set both the grid size and the picker's allowance.
     */
    var MAX1=3
    var MAX2=2
    var MAX3=3
    /**
     * Stays -1 when the bundle carries no orderId; upload sends it as a string either way.
     */
    var orderId=-1
    override fun initView() {
        carOrderDetail = bundle.getSerializable("carOrderDetail") as CarOrderDetail?
        orderId = bundle.getInt("orderId", -1)
        setBack()
        if (carOrderDetail!=null){
            setTitle("修改上传资料")
            setView()
            // Skip appears only in edit mode and moves straight to the next screen with the same
            // bundle, without uploading anything.
            setRightTxt("跳过",object:View.OnClickListener{
                override fun onClick(v: View?) {
                    startActivity(CreateExServiceActivity::class.java,bundle)
                    finish()
                }

            })
        }else{
            setTitle("上传资料")
        }
        submit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Validation checks the Show lists, so server pictures alone satisfy the contract
                // and ID-card requirement; other photos are optional.
                if(listContractsShow.isEmpty()){
                    showToast("购车合同不能为空")
                }else if(listCardsShow.isEmpty()){
                    showToast("身份证不能为空")
                } else {
                    // Disabled to block double submission; it is re-enabled by both compression
                    // failure branches and by the upload request's onAfter.
                    submit.isClickable=false
                    upLoadData()
                }
            }
        })

        rv1.MAX=MAX1
        rv1.setListener(object : KyushuRecyclerview.OnSelectImageItemClickListener {
            override fun onItemClick(position: Int) {
                // A position equal to the Show size is the add slot after the last picture; any
                // other position previews an existing picture.
                if (position == listContractsShow.size) {
                    // The picker may only fill what server pictures leave free: with MAX1 at 3 and
                    // 1 server contract, the user can choose 2. Passing the current Local list
                    // keeps earlier picks selected. Request code 233 routes the result to
                    // contracts.
                    PhotoPicker.builder().setPhotoCount(MAX1-listContractsNet.size)
                            .setSelected(listContractsLocal).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(this@UploadDataActivity, 233)
                } else {
                    PhotoPreview.builder().setPhotos(listContractsShow).setCurrentItem(position).setShowDeleteButton(false).start(this@UploadDataActivity)
                }
            }

            override fun onDeleteClick(position: Int) {
                // A string starting with http counts as a server picture. Because Net URLs fill
                // the front of Show, the same position indexes listContractsNet, and its name is
                // queued in listDelete. Local paths are removed by value instead.
                if (listContractsShow[position].startsWith("http")) {
                    listDelete.add(listContractsNet[position].name)
                    listContractsNet.removeAt(position)
                } else listContractsLocal.remove(listContractsShow[position])
                listContractsShow.removeAt(position)
            }

        })

        rv2.MAX=MAX2
        rv2.setListener(object : KyushuRecyclerview.OnSelectImageItemClickListener {
            override fun onItemClick(position: Int) {
                if (position == listCardsShow.size) {
                    // Same scheme as contracts, using MAX2 and request code 234 for ID cards.
                    PhotoPicker.builder().setPhotoCount(MAX2-listCardsNet.size)
                            .setSelected(listCardsLocal).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(this@UploadDataActivity, 234)
                } else {
                    PhotoPreview.builder().setPhotos(listCardsShow).setCurrentItem(position).setShowDeleteButton(false).start(this@UploadDataActivity)
                }
            }

            override fun onDeleteClick(position: Int) {
                // Server picture names from every category go into the one shared listDelete,
                // which is sent with the upload.
                if (listCardsShow[position].startsWith("http")) {
                    listDelete.add(listCardsNet[position].name)
                    listCardsNet.removeAt(position)
                } else listCardsLocal.remove(listCardsShow[position])
                listCardsShow.removeAt(position)
            }

        })


        rv3.MAX = MAX3
        rv3.setListener(object : KyushuRecyclerview.OnSelectImageItemClickListener {
            override fun onItemClick(position: Int) {
                if (position == listOthersShow.size) {
                    // Other photos use MAX3 and request code 235.
                    PhotoPicker.builder().setPhotoCount(MAX3-listOthersNet.size)
                            .setSelected(listOthersLocal).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(this@UploadDataActivity, 235)
                } else {
                    PhotoPreview.builder().setPhotos(listOthersShow).setCurrentItem(position).setShowDeleteButton(false).start(this@UploadDataActivity)
                }
            }

            override fun onDeleteClick(position: Int) {
                if (listOthersShow[position].startsWith("http")) {
                    listDelete.add(listOthersNet[position].name)
                    listOthersNet.removeAt(position)
                } else listOthersLocal.remove(listOthersShow[position])
                listOthersShow.removeAt(position)
            }

        })
    }

    /**
     * Only locally picked files are compressed and sent; server pictures are either kept or
     * removed through listDelete.
     */
    private fun upLoadData() {
        // 创建压缩选项
        val options = Tiny.FileCompressOptions()

        // 批量压缩多张图片
        val images = ArrayList<String>()
        // The order contracts, cards, others matters: the callback splits outfile back into
        // categories using these list sizes.
        images.addAll(listContractsLocal)
        images.addAll(listCardsLocal)
        images.addAll(listOthersLocal)
        Tiny.getInstance().source(getImages(images)).batchAsFile().withOptions(options).batchCompress(object: FileBatchCallback {
            override fun callback(isSuccess: Boolean, outfile: Array<String>?) {
                if (isSuccess) {
                    // If the result count differs from the input count, the split would be
                    // unreliable, so this is treated as a failure and submit is re-enabled.
                    if (outfile!=null&&outfile.size==images.size){
                        // These are fields, so they are cleared to keep a retry after a failed
                        // upload from appending to the previous attempt's outputs.
                        compressedContracts.clear()
                        compressedCards.clear()
                        compressedOthers.clear()

                        // Outputs are split by the local list sizes, in the order they were added
                        // to images. With 2 contracts, 1 card and 3 others, compressedContracts
                        // gets outfile[0..1], compressedCards gets outfile[2] and compressedOthers
                        // gets outfile[3..5].
                        for (i in 0 until listContractsLocal.size) {
                            compressedContracts.add(outfile[i])
                        }

                        // Card outputs start right after the contract outputs and end before the
                        // first output for other photos.
                        var cardIndex = listContractsLocal.size
                        while (cardIndex < listContractsLocal.size + listCardsLocal.size) {
                            compressedCards.add(outfile[cardIndex])
                            cardIndex++
                        }

                        var otherIndex = listContractsLocal.size + listCardsLocal.size
                        while (otherIndex < listContractsLocal.size + listCardsLocal.size + listOthersLocal.size) {
                            compressedOthers.add(outfile[otherIndex])
                            otherIndex++
                        }
                        upload(compressedContracts, compressedCards, compressedOthers)
                    }else{
                        showToast("上传失败")
                        submit.isClickable=true
                    }
                }else{
                    submit.isClickable=true
                    showToast("上传失败")
                }
            }
        })
    }
    /**
     * Compressed output paths per category, filled by upLoadData's callback and handed to upload.
     */
    var compressedContracts=ArrayList<String>()
    var compressedCards=ArrayList<String>()
    var compressedOthers=ArrayList<String>()
    private fun upload(
            contracts: ArrayList<String>,
            cards: ArrayList<String>,
            others: ArrayList<String>
    ) {
        // Sends the compressed files for each category and the names of removed server pictures in
        // a single request.
        OrderApi.uploadPicture(orderId.toString(), contracts, cards, others, listDelete, object : APIResponseProgressCallback<String>(this, String::class.java) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("上传失败")

            }

            override fun onResponse(response: ResponseWrapper<String>?, id: Int) {

                if (response !=null){
                    // A missing code becomes 0 and so counts as failure. A null response shows no
                    // message and leaves only onAfter to re-enable submit.
                    if ((response.code ?: 0) == 200) {
                        // On success the screen closes, the refresh_order action is broadcast and
                        // the next step opens with the same bundle.
                        finish()
                        sendBroadcast(Intent().setAction("com.aichezaixian.refresh_order"))
                        startActivity(CreateExServiceActivity::class.java, bundle)
                    } else {
                        showToast("上传失败")
                    }
                }
            }


            override fun onAfter(id: Int) {
                super.onAfter(id)
                submit.isClickable=true
            }

        })
    }
    /**
     * Copies the list into an array of the same length for Tiny's source call; an empty list gives
     * an empty array.
     */
    private fun getImages(images: ArrayList<String>): Array<String> {
        val strings = Array(images.size) { "" }
        for (i in strings.indices) {
            strings[i] = images[i]
        }
        return strings
    }

    /**
     * Called only in edit mode, so the non-null assertions rely on initView's check. A null
     * picture list from the server leaves that category empty.
     */
    private fun setView() {
        if (carOrderDetail!!.contractPics!=null)
            listContractsNet.addAll(carOrderDetail!!.contractPics)
        if (carOrderDetail!!.cardPics!=null)
            listCardsNet.addAll(carOrderDetail!!.cardPics)
        if (carOrderDetail!!.otherPics!=null)
            listOthersNet.addAll(carOrderDetail!!.otherPics)

        listContractsShow.addAll(getPics(listContractsNet))
        listCardsShow.addAll(getPics(listCardsNet))
        listOthersShow.addAll(getPics(listOthersNet))

        rv1.setData(listContractsShow)
        rv2.setData(listCardsShow)
        rv3.setData(listOthersShow)

    }

    /**
     * Maps pictures to their URLs in order and returns an empty list for null input.
     */
    private fun getPics(pics: List<CarOrderDetail.PicsBean>?): ArrayList<String> {
        var list= ArrayList<String>()
        pics?.forEach {
            list.add(it.url)
        }

        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves all lists untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 233 && data != null) {
                // Show is rebuilt from Net first and then the new Local selection, keeping server
                // pictures at the front so delete positions still match Net indices. Local is
                // replaced rather than appended because the picker was opened with the previous
                // picks preselected.
                listContractsShow.clear()
                listContractsLocal = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
                listContractsShow.addAll(getPics(listContractsNet))
                listContractsShow.addAll(listContractsLocal)
                rv1.setData(listContractsShow)
            }

            // ID-card result, rebuilt the same way as contracts.
            if (requestCode == 234 && data != null) {
                listCardsShow.clear()
                listCardsLocal = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
                listCardsShow.addAll(getPics(listCardsNet))
                listCardsShow.addAll(listCardsLocal)
                rv2.setData(listCardsShow)
            }
            // Other-photo result, rebuilt the same way.
            if (requestCode == 235 && data != null) {
                listOthersShow.clear()
                listOthersLocal = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
                listOthersShow.addAll(getPics(listOthersNet))
                listOthersShow.addAll(listOthersLocal)
                rv3.setData(listOthersShow)
            }
        }
    }
}
