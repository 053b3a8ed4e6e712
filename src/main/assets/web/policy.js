// Fills a policy page from its address: each [data-q] element gets that query parameter
// (app, company, contact); hide_sdk lists the ids of clauses to hide.
document.addEventListener('DOMContentLoaded', function () {
    var q = new URLSearchParams(location.search);
    document.querySelectorAll('[data-q]').forEach(function (e) {
        e.textContent = q.get(e.getAttribute('data-q')) || '';
    });
    (q.get('hide_sdk') || '').split(',').forEach(function (id) {
        var e = id && document.getElementById(id);
        if (e) e.hidden = true;
    });
});
