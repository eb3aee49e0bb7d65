// Script of the document list frame ("pages"): a click on a document name shows that
// document in the "content" frame and marks the name as the current one.
function anchorClicked(element, url) {
    var spans = document.getElementsByTagName("span");
    for (var i = 0; i < spans.length; i++) {
        if (spans[i].className == "page") {
            spans[i].style.color = "gray";
        }
    }
    element.style.color = "blue";
    if (parent && parent.content) {
        parent.content.location.href = url;
    } else {
        window.location.href = url;
    }
}
