// Script of the shown inline XBRL document (frame "content"), talking to InlineXBRLHttpd.
// It is put into an HTML comment, so it holds no double hyphen.

// Sends a GET request; onDone(status, text) is called when the answer is in.
function sendRequest(url, onDone) {
    var request = new XMLHttpRequest();
    request.onreadystatechange = function() {
        if (request.readyState == 4 && onDone) {
            onDone(request.status, request.responseText);
        }
    };
    request.open("GET", url, true);
    request.send(null);
}

// Waits for the next change from the editor: "!reload" shows the current document again,
// any other answer (page?index=N) is the page to show. Other statuses end the waiting, as
// the server answers them when a newer page has taken over.
function polling(url) {
    sendRequest(url, function(status, text) {
        if (status != 200) {
            return;
        }
        if (text == "!reload") {
            window.location.href = "inline";
        } else if (text.length > 0) {
            window.location.href = text;
        }
    });
}

// Shows the document list frame again, so it marks the current document.
function updatePageList() {
    if (parent && parent.pages) {
        parent.pages.location.href = "pages";
    }
}

// Tells the editor about a choice (selectFact?itemid=N); the answer is not needed.
function accessURL(url) {
    sendRequest(url, null);
}

// Shows the details of a fact in a box beside the clicked icon; a click on the box closes it.
function showFactDetail(event, element, code) {
    var box = document.getElementById("factdetailbox");
    if (box == null) {
        box = document.createElement("div");
        box.id = "factdetailbox";
        box.style.position = "absolute";
        box.style.border = "1px solid #666666";
        box.style.backgroundColor = "#ffffff";
        box.style.zIndex = 100;
        box.onclick = function() { box.style.display = "none"; };
        document.body.appendChild(box);
    }
    var x = 20;
    var y = 20;
    if (event && event.pageX != null && event.type == "click") {
        x = event.pageX + 10;
        y = event.pageY + 10;
    } else {
        var target = document.getElementById("highlightelement");
        if (target != null && target.getBoundingClientRect) {
            var rect = target.getBoundingClientRect();
            x = rect.left + window.pageXOffset;
            y = rect.bottom + window.pageYOffset + 5;
        }
    }
    box.style.left = x + "px";
    box.style.top = y + "px";
    box.innerHTML = "<iframe src=\"factDetail?code=" + code + "\" width=\"420\" height=\"260\" frameborder=\"0\"></iframe>";
    box.style.display = "block";
    if (event && event.stopPropagation) {
        event.stopPropagation();
    }
}
